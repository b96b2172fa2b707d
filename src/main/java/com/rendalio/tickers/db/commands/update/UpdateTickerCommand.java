/*
 * Saves a ticker's lock state and resource id into its TICKERS row, which is selected by the
 * ticker's id. Name, designer and the other columns are left untouched.
 */
package com.rendalio.tickers.db.commands.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.Ticker;

public class UpdateTickerCommand extends AbstractCommand {

	private final Ticker _ticker;
	
	public UpdateTickerCommand(Context context, Ticker ticker) {
		super(context);
		_ticker = ticker;
	}

	@Override
	protected void doExecute() {
		final SQLiteDatabase db = getDB();
		final ContentValues initialValues = new ContentValues();
		
		// Stored as 1 or 0; GetTickersCommand treats exactly 1 as locked.
		initialValues.put("IS_LOCKED", _ticker.isLocked() ? 1 : 0);
		initialValues.put("RESOURCE_ID", _ticker.getResourceId());
		db.update("TICKERS",
				initialValues,
				"ID=" + _ticker.getId(),
				null);
		
	}
}
