/*
 * Writes a widget back to its WIDGETS row, matched by id, in the forms GetWidgetsCommand reads.
 * The related ticker, marker and text are stored as ids, the dates as strings from
 * DateUtils.getString, and the colours by name(). Style fields are written only when they are set.
 */
package com.rendalio.tickers.db.commands.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.Widget;
import com.rendalio.tickers.utils.DateUtils;

public class UpdateWidgetCommand extends AbstractCommand {

	private final Widget _widget;
	
	public UpdateWidgetCommand(Context context, Widget widget) {
		super(context);	
		_widget = widget;
	}

	@Override
	protected void doExecute() {
		final SQLiteDatabase db = getDB();
		final ContentValues initialValues = new ContentValues();
		// Ticker, marker and text must all be non-null, because each one is dereferenced to get
		// its id.
		initialValues.put("TICKER_ID", _widget.getTicker().getId());
		initialValues.put("MARKER_ID", _widget.getMarker().getId());
		initialValues.put("TEXT_ID", _widget.getText().getId());		
		
		// Both dates are always written, using the string form that GetWidgetsCommand parses back
		// with DateUtils.getDate.
		initialValues.put("DUE_DATE", DateUtils.getString(_widget.getDueDate()));
		initialValues.put("LAST_NOTIFIED", DateUtils.getString(_widget.getLastNotified()));
		// A null style field is left out of the update, so its column keeps the earlier value
		// instead of being cleared.
		if (_widget.getWidgetLayout() != null)
			initialValues.put("WIDGET_LAYOUT", _widget.getWidgetLayout());
		if (_widget.getTextColor() != null)
			initialValues.put("TEXT_COLOR", _widget.getTextColor().name());
		if (_widget.getTextSize() != null)
			initialValues.put("TEXT_SIZE", _widget.getTextSize());
		if (_widget.getBorderColor() != null)
			initialValues.put("BORDER_COLOR", _widget.getBorderColor().name());
		if (_widget.getBackgroundColor() != null)
			initialValues.put("BACKGROUND_COLOR", _widget.getBackgroundColor().name());
		if (_widget.getAlpha() != null)
			initialValues.put("ALPHA", _widget.getAlpha());
		if (_widget.getMarkerSize() != null)
			initialValues.put("MARKER_SIZE", _widget.getMarkerSize());
		db.update("WIDGETS",
				initialValues,
				"ID=" + _widget.getId(),
				null);
	}
}
