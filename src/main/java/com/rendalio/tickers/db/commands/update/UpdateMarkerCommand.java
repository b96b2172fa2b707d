/*
 * Saves a marker's lock state and resource id into its MARKERS row, which is selected by the
 * marker's id. All other columns keep their stored values.
 */
package com.rendalio.tickers.db.commands.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.Marker;

public class UpdateMarkerCommand extends AbstractCommand {

	private final Marker _marker;
	
	public UpdateMarkerCommand(Context context, Marker marker) {
		super(context);
		_marker = marker;
	}

	@Override
	protected void doExecute() {
		final SQLiteDatabase db = getDB();
		final ContentValues initialValues = new ContentValues();
		
		// SQLite has no boolean type, so locked is stored as 1 and unlocked as 0.
		initialValues.put("IS_LOCKED", _marker.isLocked() ? 1 : 0);
		initialValues.put("RESOURCE_ID", _marker.getResourceId());
		db.update("MARKERS",
				initialValues,
				"ID=" + _marker.getId(),
				null);		
	}
}
