/*
 * Reads every CATEGORIES row into a Category. The list starts empty and is filled in place, so
 * getCategories returns an empty list before doExecute runs or when the table has no rows.
 */
package com.rendalio.tickers.db.commands.read;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.Category;

import java.util.ArrayList;
import java.util.List;

public class GetCategoriesCommand extends AbstractCommand {
	private List<Category> _categories = new ArrayList<Category>();;

	public GetCategoriesCommand(Context context) {
		super(context);
	}

	@Override
    protected void doExecute() {
		SQLiteDatabase database = getDB();

		// Distinct query over ID and NAME with no filter or ordering, so the list order is
		// whatever SQLite returns.
		Cursor cursor = database.query(true, "CATEGORIES", 
			new String[] { "ID", "NAME" }, 
			null, null, null, null, null, null);

		if (cursor != null && cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				int idIndex = cursor.getColumnIndexOrThrow("ID");
				int nameIndex = cursor.getColumnIndexOrThrow("NAME");

				int id = cursor.getInt(idIndex);
				String name = cursor.getString(nameIndex);

				Category category = new Category(id, name);
				_categories.add(category);
			}
		}
		// Reached on both the empty and non-empty paths, so the cursor is closed either way.
		if (cursor != null) cursor.close();
	}

	public List<Category> getCategories() {
		return _categories;
	}
}
