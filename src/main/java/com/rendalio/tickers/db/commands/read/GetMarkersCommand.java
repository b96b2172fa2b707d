/*
 * Loads every MARKERS row into a Marker and resolves the row's CATEGORY_ID against a category list
 * the caller supplies. That list must be loaded first and passed in, for example from
 * GetCategoriesCommand, because categories are only looked up here, never read. Results build up
 * in a list that getMarkers exposes after execution.
 */
package com.rendalio.tickers.db.commands.read;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.Category;
import com.rendalio.tickers.db.model.Marker;
import com.rendalio.tickers.utils.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class GetMarkersCommand extends AbstractCommand {
	/**
	 * Used only as a lookup table for category ids while rows are converted.
	 */
	private final List<Category> _categories;
	private List<Marker> _markers;

	public GetMarkersCommand(Context context, List<Category> categories) {
		super(context);
		_markers = new ArrayList<Marker>();
		_categories = categories;
	}

	@Override
    protected void doExecute() {
		SQLiteDatabase database = getDB();

		Cursor cursor = database.query(true, "MARKERS", 
			new String[] { "ID", "NAME", "DESIGNER", "YEAR", "CATEGORY_ID", 
				"RESOURCE_ID", "RESOURCE_NAME", "IS_LOCKED" }, 
			null, null, null, null, null, null);

		if (cursor != null && cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				int idIndex = cursor.getColumnIndexOrThrow("ID");
				int nameIndex = cursor.getColumnIndexOrThrow("NAME");
				int designerIndex = cursor.getColumnIndexOrThrow("DESIGNER");
				int yearIndex = cursor.getColumnIndexOrThrow("YEAR");
				int categoryIdIndex = cursor.getColumnIndexOrThrow("CATEGORY_ID");
				int resourceIdIndex = cursor.getColumnIndexOrThrow("RESOURCE_ID");
				int resourceNameIndex = cursor.getColumnIndexOrThrow("RESOURCE_NAME");
				int isLockedIndex = cursor.getColumnIndexOrThrow("IS_LOCKED");

				int id = cursor.getInt(idIndex);
				String name = cursor.getString(nameIndex);
				String designer = cursor.getString(designerIndex);
				int year = cursor.getInt(yearIndex);
				int categoryId = cursor.getInt(categoryIdIndex);
				int resourceId = cursor.getInt(resourceIdIndex);
				String resourceName = cursor.getString(resourceNameIndex);
				int isLocked = cursor.getInt(isLockedIndex);

				// The category comes from ModelUtils.getCategoryById over _categories. What a
				// marker gets for an id missing from that list depends on ModelUtils.
				Marker marker = new Marker(id, name, designer, year, resourceId, resourceName, ModelUtils.getCategoryById(categoryId, _categories));
				// IS_LOCKED is stored as an integer flag, and only 1 means locked, so 0 or any
				// other value, such as 2, gives an unlocked marker.
				marker.setIsLocked(isLocked == 1);

				_markers.add(marker);
			}
		}
		if (cursor != null) cursor.close();
	}

	public List<Marker> getMarkers() {
		return _markers;
	}
}
