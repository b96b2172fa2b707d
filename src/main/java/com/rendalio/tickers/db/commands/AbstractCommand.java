/*
 * Runs one database operation as a template: the constructor opens a writable SQLite database
 * through DatabaseHelper, and execute calls doStart, the subclass's doExecute, then closes the
 * database and helper before doFinish.
 */
package com.rendalio.tickers.db.commands;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.tickers.db.DatabaseHelper;

public abstract class AbstractCommand {

  private DatabaseHelper _databaseHelper;
  private SQLiteDatabase _db;
  private Context _context;

  public AbstractCommand(final Context context) {

    if (_db != null && _db.isOpen()) {
      finish();
    }

    _databaseHelper = new DatabaseHelper(context);
    _db = _databaseHelper.getWritableDatabase();
    _context = context;
  }

  public void execute() {
    doStart();
    doExecute();
    // The database is closed before doFinish runs, so doFinish must not use getDB, and a second
    // execute on the same instance would run on a closed connection.
    finish();
    doFinish();
  }

  protected abstract void doExecute();

  protected SQLiteDatabase getDB() {
    return _db;
  }

  protected void doStart() {
    // do nothing : subclasses may override to add specific logic at start.
  }

  protected void finish() {
    _db.close();
    _databaseHelper.close();
  }

  protected void doFinish() {
  }

  public Context getContext() {
    return _context;
  }
}
