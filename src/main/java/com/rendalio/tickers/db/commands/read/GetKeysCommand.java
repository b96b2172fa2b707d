/*
 * Reads one integer from the KEYS table; the value stays 0 when the table is empty.
 */
package com.rendalio.tickers.db.commands.read;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.tickers.db.commands.AbstractCommand;

public class GetKeysCommand extends AbstractCommand {
	private int _keys;

	public GetKeysCommand(Context context) {
		super(context);
		_keys = 0;
	}

	@Override
    protected void doExecute() {
		SQLiteDatabase database = getDB();

		Cursor cursor = database.query(true, "KEYS", 
			new String[] { "KEYS" }, 
			null, null, null, null, null, null);

		if (cursor != null && cursor.getCount() != 0) {
			// Only the first row is used; any further rows are ignored.
			cursor.moveToFirst();

			int keysIndex = cursor.getColumnIndexOrThrow("KEYS");
			_keys = cursor.getInt(keysIndex);
		}
		if (cursor != null) cursor.close();
	}

	public int getKeys() {
		return _keys;
	}
}
