/*
 * Command built from a context and a text; only the context reaches the base command, and its
 * execute step runs no database statements.
 */
package com.rendalio.tickers.db.commands.update;

import android.content.Context;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.Text;

public class UpdateTextCommand extends AbstractCommand {

	public UpdateTextCommand(Context context, Text selectedText) {
		super(context);
		
	}

	@Override
	protected void doExecute() {
				
	}

}
