/*
 * Deletes the WIDGETS row whose ID matches the given widget's id; a null widget makes execution a
 * no-op instead of throwing.
 */
package com.rendalio.tickers.db.commands.delete;

import android.content.Context;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.Widget;

public class DeleteWidgetCommand extends AbstractCommand {
	private final Widget _widget;

	public DeleteWidgetCommand(Context context, Widget widget) {
		super(context);
		_widget = widget;
	}

	@Override
    protected void doExecute() {
		if (_widget != null) {
			getDB().delete("WIDGETS", "ID=" + _widget.getId(), null);
		}
	}
}
