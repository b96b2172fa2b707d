/*
 * Stores the given integer in the KEYS column of the KEYS table, in the row whose INTERNAL_ID is
 * 1.
 */
package com.rendalio.tickers.db.commands.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.tickers.db.commands.AbstractCommand;

public class UpdateKeyCommand extends AbstractCommand {

	private final int _key;
	
	public UpdateKeyCommand(Context context, int key) {
		super(context);
		_key = key;
	}

	@Override
	protected void doExecute() {
		final SQLiteDatabase db = getDB();
		final ContentValues initialValues = new ContentValues();		
		initialValues.put("KEYS", _key);
		// This is an update only, so if no row with INTERNAL_ID 1 exists, nothing is written;
		// update never inserts.
		db.update("KEYS",
				initialValues,
				"INTERNAL_ID=1",
				null);
	}

}
