/*
 * Inserts one News row with its code, text and date, the date turned into a string by DateUtils; a
 * failed insert is only logged as a warning.
 */
package com.rendalio.tickers.db.commands.create;

import android.content.ContentValues;
import android.content.Context;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.News;
import com.rendalio.tickers.helpers.Logger;
import com.rendalio.tickers.utils.DateUtils;

public class CreateNewsCommand extends AbstractCommand {

  private final News _news;

  public CreateNewsCommand(final Context context, final News news) {
    super(context);
    _news = news;
  }

  @Override
  protected void doExecute() {
    final ContentValues initialValues = new ContentValues();

    initialValues.put("CODE", _news.getCode());
    initialValues.put("NEWS", _news.getNews());
    initialValues.put("DATE", DateUtils.getString(_news.getDate()));

    // SQLiteDatabase.insert returns -1 on failure instead of throwing, so the warning log is the
    // only trace of the failure.
    if (getDB().insert("NEWS", null, initialValues) == -1) {
      Logger.logWarning(CreateNewsCommand.class, "Failed to insert news to the db");
    }

  }

}
