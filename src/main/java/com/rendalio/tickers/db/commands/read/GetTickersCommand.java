/*
 * Loads every row of the TICKERS table into Ticker objects and links each one to a category from
 * the list passed to the constructor. doExecute fills _tickers, and getTickers returns that list
 * after execution. When the query finds no rows, the list stays empty.
 */
package com.rendalio.tickers.db.commands.read;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.Category;
import com.rendalio.tickers.db.model.Ticker;
import com.rendalio.tickers.utils.ModelUtils;

import java.util.ArrayList;
import java.util.List;

public class GetTickersCommand extends AbstractCommand {

	/**
	 * Each row's CATEGORY_ID is looked up in this list, so the categories must already be loaded
	 * before the command runs.
	 */
	private final List<Category> _categories;
	/**
	 * Filled by doExecute and returned as-is by getTickers; it starts empty.
	 */
	private List<Ticker> _tickers = new ArrayList<Ticker>();
	
	public GetTickersCommand(Context context, List<Category> categories) {
		super(context);
		_categories = categories;
	}

	@Override
	protected void doExecute() {
		SQLiteDatabase db = getDB();
		// Distinct query with no filter, grouping or ordering, so all rows come back in whatever
		// order SQLite returns them.
		Cursor cursor = db.query(true, "TICKERS", 
				new String[] {"ID", "NAME", "DESIGNER", "YEAR", "CATEGORY_ID", "RESOURCE_ID", "RESOURCE_NAME", "DAYS_PIXELS", "IS_LOCKED"},
				null, null, null, null, null, null);
		// No rows: close the cursor and return, leaving _tickers empty.
		if (cursor == null || cursor.getCount() == 0) {
			if (cursor != null) cursor.close();
			return;
		}
		
        while (cursor.moveToNext()){
        	int idIndex = cursor.getColumnIndexOrThrow("ID");
        	int nameIndex = cursor.getColumnIndexOrThrow("NAME");
        	int designerIndex = cursor.getColumnIndexOrThrow("DESIGNER");
        	int yearIndex = cursor.getColumnIndexOrThrow("YEAR");
        	int categoryIdIndex = cursor.getColumnIndexOrThrow("CATEGORY_ID");
        	int resourceIdIndex = cursor.getColumnIndexOrThrow("RESOURCE_ID");
        	int resourceIndex = cursor.getColumnIndexOrThrow("RESOURCE_NAME");
        	int daysPixelsIndex = cursor.getColumnIndexOrThrow("DAYS_PIXELS");
        	int lockedIndex = cursor.getColumnIndexOrThrow("IS_LOCKED");
        	        	
        	int id = cursor.getInt(idIndex);
        	String name = cursor.getString(nameIndex);
        	String designer = cursor.getString(designerIndex);
        	int year = cursor.getInt(yearIndex);
        	int categoryId = cursor.getInt(categoryIdIndex);
        	int resourceId = cursor.getInt(resourceIdIndex);
        	String resource = cursor.getString(resourceIndex);
        	String daysPixels = cursor.getString(daysPixelsIndex);
        	int locked = cursor.getInt(lockedIndex);
        	
        	// The numeric CATEGORY_ID becomes the matching Category object taken from _categories.
        	Ticker ticker = new Ticker(id, name, designer, year, resourceId, resource, 
        			ModelUtils.getCategoryById(categoryId, _categories));
        	ticker.setDaysPixels(ModelUtils.parseDaysPixels(daysPixels));
        	// Only the stored value 1 counts as locked, which matches the 1 or 0 that
        	// UpdateTickerCommand writes; any other number reads as unlocked.
        	ticker.setIsLocked(locked == 1 ? true : false);
        	_tickers.add(ticker);
        }		
        cursor.close();
	}
	
	public List<Ticker> getTickers() {
		return _tickers;
	}
}
