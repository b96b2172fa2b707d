/*
 * Reads every row of the WIDGETS table and rebuilds Widget objects from them. Each row's ticker,
 * marker and text ids are matched against lists the caller passes in, so those lists must be
 * loaded before this command runs. Dates are parsed with DateUtils.getDate and colours with
 * Style.Color.from, which reverses how UpdateWidgetCommand stores them. Results collect in
 * _widgets, and getWidgets returns them after execution.
 */
package com.rendalio.tickers.db.commands.read;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.Marker;
import com.rendalio.tickers.db.model.Text;
import com.rendalio.tickers.db.model.Ticker;
import com.rendalio.tickers.db.model.Widget;
import com.rendalio.tickers.ui.Style;
import com.rendalio.tickers.utils.DateUtils;
import com.rendalio.tickers.utils.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class GetWidgetsCommand extends AbstractCommand {

	
	/**
	 * Lookup lists for the id columns; each row's MARKER_ID, TICKER_ID and TEXT_ID are matched
	 * against these by ModelUtils.
	 */
	private final List<Marker> _markers;
	private final List<Ticker> _tickers;
	private final List<Text> _texts;
	/**
	 * Filled by doExecute; it stays empty when the table has no rows.
	 */
	private List<Widget> _widgets = new ArrayList<Widget>();
	
	public GetWidgetsCommand(Context context, List<Ticker> tickers,List<Marker> markers, 		
			List<Text> texts) {
		super(context);		
		_tickers = tickers;
		_markers = markers;
		_texts = texts;
	}

	@Override
	protected void doExecute() {
		SQLiteDatabase db = getDB();
		// Distinct query of all rows over thirteen columns, with no filter or ordering.
		Cursor cursor = db.query(true, "WIDGETS", 
				new String[] {						
				"ID", "DUE_DATE", "TICKER_ID", "MARKER_ID", "TEXT_ID", 
						"LAST_NOTIFIED", "WIDGET_LAYOUT", "TEXT_COLOR", "TEXT_SIZE", "BORDER_COLOR", "BACKGROUND_COLOR", "ALPHA", "MARKER_SIZE" },
				null, null, null, null, null, null);
		// No rows: close the cursor and leave _widgets empty.
		if (cursor == null || cursor.getCount() == 0) {
			if (cursor != null) cursor.close();
			return;
		}
		
        while (cursor.moveToNext()){
        	int idIndex = cursor.getColumnIndexOrThrow("ID");
        	int dueDateIndex = cursor.getColumnIndexOrThrow("DUE_DATE");
        	int tickerIdIndex = cursor.getColumnIndexOrThrow("TICKER_ID");
        	int markerIdIndex = cursor.getColumnIndexOrThrow("MARKER_ID");
        	int textIdIndex = cursor.getColumnIndexOrThrow("TEXT_ID");
        	int lastNotifiedIndex = cursor.getColumnIndexOrThrow("LAST_NOTIFIED");
        	int layoutIndex = cursor.getColumnIndexOrThrow("WIDGET_LAYOUT");
        	int textColorIndex = cursor.getColumnIndexOrThrow("TEXT_COLOR");
        	int textSizeIndex = cursor.getColumnIndexOrThrow("TEXT_SIZE");
        	int borderColorIndex = cursor.getColumnIndexOrThrow("BORDER_COLOR");
        	int backgroundColorIndex = cursor.getColumnIndexOrThrow("BACKGROUND_COLOR");
        	int alphaIndex = cursor.getColumnIndexOrThrow("ALPHA");
        	int markerSizeIndex = cursor.getColumnIndexOrThrow("MARKER_SIZE");
        	
        	int id = cursor.getInt(idIndex);
        	String dueDate = cursor.getString(dueDateIndex);
        	int tickerId = cursor.getInt(tickerIdIndex);
        	int markerId = cursor.getInt(markerIdIndex);
        	int textId = cursor.getInt(textIdIndex);
        	String lastNotified = cursor.getString(lastNotifiedIndex);
        	String layout = cursor.getString(layoutIndex);
        	String textColor = cursor.getString(textColorIndex);
        	int textSize = cursor.getInt(textSizeIndex);
        	String borderColor = cursor.getString(borderColorIndex);
        	String backgroundColor = cursor.getString(backgroundColorIndex);
        	int alpha = cursor.getInt(alphaIndex);
        	int markerSize = cursor.getInt(markerSizeIndex);
        	
        	// The constructor gets resolved objects instead of the raw id numbers, and it gets the
        	// due date parsed from its stored string.
        	Widget widget = new Widget(id, DateUtils.getDate(dueDate), ModelUtils.getTickerById(tickerId, _tickers),
        			ModelUtils.getMarkerById(markerId, _markers), ModelUtils.getTextById(textId, _texts));
        	widget.setWidgetLayout(layout);
        	// LAST_NOTIFIED is a date string, just like DUE_DATE, and is parsed the same way.
        	widget.setLastNotified(DateUtils.getDate(lastNotified));
        	// Colours are stored as names (UpdateWidgetCommand writes name()) and are turned back
        	// into Style.Color values here.
        	widget.setTextColor(Style.Color.from(textColor));
        	widget.setTextSize(textSize);
        	widget.setBorderColor(Style.Color.from(borderColor));
        	widget.setBackgroundColor(Style.Color.from(backgroundColor));
        	// Alpha, text size and marker size are plain integer columns and are passed through
        	// unchanged.
        	widget.setAlpha(alpha);
        	widget.setMarkerSize(markerSize);
        	        	
        	_widgets.add(widget);
        }		
        cursor.close();		
	}
	
	public List<Widget> getWidgets() {
		return _widgets;
	}
}
