/*
 * Loads all NEWS rows as News items, each holding an integer code, the text and a date parsed from
 * its stored string form by DateUtils.
 */
package com.rendalio.tickers.db.commands.read;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.News;
import com.rendalio.tickers.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetNewsCommand extends AbstractCommand {
	private List<News> _news;

	public GetNewsCommand(Context context) {
		super(context);
		_news = new ArrayList<News>();
	}

	@Override
	protected void doExecute() {

		SQLiteDatabase database = getDB();

		// DISTINCT covers all three columns, so two rows identical in code, text and date produce
		// a single News item.
		Cursor cursor = database.query(true, "NEWS", 
				new String[] { "CODE", "NEWS", "DATE" }, 
				null, null, null, null, null, null);

		if (cursor != null && cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				int codeIndex = cursor.getColumnIndexOrThrow("CODE");
				int newsIndex = cursor.getColumnIndexOrThrow("NEWS");
				int dateIndex = cursor.getColumnIndexOrThrow("DATE");

				int code = cursor.getInt(codeIndex);
				String news = cursor.getString(newsIndex);
				// DATE is kept as text in the table and converted here; the format it must match
				// is set by DateUtils.
				Date date = DateUtils.getDate(cursor.getString(dateIndex));

				_news.add(new News(code, news, date));
			}
		}
		if (cursor != null) cursor.close();
	}

	public List<News> getNews() {
		return _news;
	}
}
