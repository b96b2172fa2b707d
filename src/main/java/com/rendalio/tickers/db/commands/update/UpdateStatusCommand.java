/*
 * Saves a Status into the STATUS row with INTERNAL_ID 1. Used days and bought times are stored
 * directly, and three lists are flattened into comma-separated strings. Promo codes are joined as
 * they are, while loved tickers and loved markers are reduced to their ids.
 */
package com.rendalio.tickers.db.commands.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.Marker;
import com.rendalio.tickers.db.model.Status;
import com.rendalio.tickers.db.model.Ticker;

import java.util.List;

public class UpdateStatusCommand extends AbstractCommand {

	private final Status _status;
	
	public UpdateStatusCommand(Context context, Status status) {
		super(context);
		_status = status;
	}

	@Override
	protected void doExecute() {
		final SQLiteDatabase db = getDB();
		final ContentValues initialValues = new ContentValues();		
		initialValues.put("DAYS_USED", _status.getUsedDays());
		initialValues.put("BOUGHT_TIMES", _status.getBougthTimes());		
		// A comma goes before every item except the first, so codes A and B give "A,B", and an
		// empty list gives an empty string.
		String usedPromoCodes = "";
		for (int i = 0; i < _status.getUsedPromoCodes().size(); i++) {
			if (i == 0)
				usedPromoCodes += _status.getUsedPromoCodes().get(i);
			else 
				usedPromoCodes += "," + _status.getUsedPromoCodes().get(i);
		}
		initialValues.put("USED_PROMO_CODES", usedPromoCodes);
		
		String lovedTickers = "";
		List<Ticker> tickers = _status.getLovedTickers();
		// Only ids are kept: tickers with ids 3, 7 and 12 are stored as "3,7,12".
		for (int i = 0; i < tickers.size(); i++) {
			if (i == 0)
				lovedTickers += tickers.get(i).getId();
			else 
				lovedTickers += "," + tickers.get(i).getId();
		}
		initialValues.put("LOVED_TICKERS", lovedTickers);
		
		String lovedMarkers = "";
		List<Marker> markers = _status.getLovedMarkers();
		// Same joining as for tickers, using the marker ids.
		for (int i = 0; i < markers.size(); i++) {
			if (i == 0)
				lovedMarkers += markers.get(i).getId();
			else 
				lovedMarkers += "," + markers.get(i).getId();
		}
		initialValues.put("LOVED_MARKERS", lovedMarkers);
		
		db.update("STATUS",
				initialValues,
				"INTERNAL_ID=1",
				null);
	}

}
