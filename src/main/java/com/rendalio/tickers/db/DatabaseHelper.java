/*
 * Builds and migrates the app's SQLite store TICKER_DB through the SQLiteOpenHelper callbacks. On
 * first open, onCreate makes every table and seeds one category, 27 tickers, 33 markers and the
 * KEYS, SETTINGS and STATUS rows. When the stored version is below ACTUAL_DB_VERSION, onUpgrade
 * first refreshes RESOURCE_ID on ticker and marker rows. It then walks version thresholds in
 * ascending order: a store older than a threshold gets that threshold's rows inserted, and a newer
 * one only has their RESOURCE_ID updated. Stores older than 1312 also gain widget style columns
 * and, if absent, a settings column.
 */
package com.rendalio.tickers.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rendalio.tickers.db.InsertStatements.DATA.CATEGORIES;
import com.rendalio.tickers.db.InsertStatements.DATA.KEYS;
import com.rendalio.tickers.db.InsertStatements.DATA.MARKERS;
import com.rendalio.tickers.db.InsertStatements.DATA.SETTINGS;
import com.rendalio.tickers.db.InsertStatements.DATA.STATUSES;
import com.rendalio.tickers.db.InsertStatements.DATA.TICKERS;
import com.rendalio.tickers.db.Schema.ALTER;
import com.rendalio.tickers.ui.Style;
import com.rendalio.tickers.ui.WidgetLayout;

/**
 * SQLiteOpenHelper calls onCreate or onUpgrade lazily, on the first getWritableDatabase or
 * getReadableDatabase call, not in this constructor.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Only these four table names are constants; they feed updateMarker, updateTicker and the
     * ALTER statements, while onCreate spells table names inline, so renaming a table means
     * changing both places.
     */
    private static final String TABLE_WIDGETS = "WIDGETS";
    private static final String TABLE_TICKERS = "TICKERS";
    private static final String TABLE_SETTINGS = "SETTINGS";
    private static final String TABLE_MARKERS = "MARKERS";

    /**
     * Stored in the database file as its user version. Raising it makes the next open call
     * onUpgrade with the old stored value as oldVersion. Every threshold in onUpgrade must stay at
     * or below this value; a threshold above it would re-run its inserts on every later upgrade.
     */
    private static final int ACTUAL_DB_VERSION = 1324;

    public DatabaseHelper(final Context context) {
        // A null cursor factory selects the default cursor implementation.
        super(context, "TICKER_DB", null, ACTUAL_DB_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate in one transaction for a new database. If any statement
        // throws, everything rolls back and no version is stored, so the next open tries creation
        // again.
        db.execSQL("CREATE TABLE PURCHASED_HISTORY (ORDER_ID TEXT PRIMARY KEY,STATE INTEGER,PRODUCT_ID TEXT,PURCHASE_TIME INTEGER,DEVELOPER_PAYLOAD TEXT )");
        db.execSQL("CREATE TABLE PURCHASED (PRODUCT_ID TEXT PRIMARY KEY,QUANTITY INTEGER )");
        db.execSQL("CREATE TABLE CATEGORIES (ID INTEGER PRIMARY KEY,NAME TEXT )");
        db.execSQL("CREATE TABLE KEYS (INTERNAL_ID INTEGER PRIMARY KEY,KEYS INTEGER )");
        db.execSQL("CREATE TABLE MARKERS (ID INTEGER PRIMARY KEY,NAME TEXT,DESIGNER TEXT,YEAR INTEGER,RESOURCE_ID INTEGER,RESOURCE_NAME TEXT,CATEGORY_ID INTEGER,IS_LOCKED INTEGER )");
        db.execSQL("CREATE TABLE NEWS (CODE INTEGER PRIMARY KEY,NEWS TEXT,DATE TEXT )");
        db.execSQL("CREATE TABLE SETTINGS (INTENAL_ID INTEGER PRIMARY KEY,NOTIFICATIONS INTEGER,DATE_FORMAT TEXT,IS_RATED INTEGER,IS_SHARED INTEGER,IS_OTHER_APP_INSTALLED INTEGER,IS_DEMANDED INTEGER,LANGUAGE_ID INTEGER,FULL_APP_PRICE TEXT,APP_VERSION TEXT,IS_NEW_VERSION_NOTIFIED INTEGER,LAST_NEWS_CODE INTEGER,CAN_COLLECT_ERRORS INTEGER,FACEBOOK_ID TEXT )");
        db.execSQL("CREATE TABLE STATUS (INTERNAL_ID INTEGER PRIMARY KEY,DAYS_USED INTEGER,LOVED_TICKERS TEXT,LOVED_MARKERS TEXT,BOUGHT_TIMES INTEGER,USED_PROMO_CODES TEXT )");
        db.execSQL("CREATE TABLE THEMES (INTENAL_ID INTEGER PRIMARY KEY,COLOR TEXT,FONT_NAME TEXT,BACKGROUN_RESOURE_NAME TEXT )");
        db.execSQL("CREATE TABLE TICKERS (ID INTEGER PRIMARY KEY,NAME TEXT,DESIGNER TEXT,YEAR INTEGER,RESOURCE_ID INTEGER,RESOURCE_NAME TEXT,DAYS_PIXELS TEXT,CATEGORY_ID INTEGER,IS_LOCKED INTEGER )");
        db.execSQL(Schema.TABLE.WIDGETS.CREATE_TABLE);
        // The category row goes in before the ticker and marker seeds, but the tables declare no
        // foreign key, so SQLite does not enforce this order.
        db.execSQL(CATEGORIES.CATEGORY_1.INSERT_QUERY);

        // These two helpers insert tickers 1 to 27 and markers 1 to 33 in one go. This is the full
        // set that onUpgrade brings older stores up to step by step.
        createTickers(db);
        createMarkers(db);

        // Each of KEYS, SETTINGS and STATUS gets a single seed row here.
        db.execSQL(KEYS.KEY.INSERT_QUERY);
        db.execSQL(SETTINGS.SETTING.INSERT_QUERY);
        db.execSQL(STATUSES.STATUS.INSERT_QUERY);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // This block has no version check, so on every upgrade rows with IDs 1 to 13 get their
        // RESOURCE_ID reset to the current constants. An ID with no row simply matches nothing.
        updateTicker(db, TICKERS.TICKER_1.RESOURCE_ID, "1");
        updateTicker(db, TICKERS.TICKER_2.RESOURCE_ID, "2");
        updateTicker(db, TICKERS.TICKER_3.RESOURCE_ID, "3");
        updateTicker(db, TICKERS.TICKER_4.RESOURCE_ID, "4");
        updateTicker(db, TICKERS.TICKER_5.RESOURCE_ID, "5");
        updateTicker(db, TICKERS.TICKER_6.RESOURCE_ID, "6");
        updateTicker(db, TICKERS.TICKER_7.RESOURCE_ID, "7");
        updateTicker(db, TICKERS.TICKER_8.RESOURCE_ID, "8");
        updateTicker(db, TICKERS.TICKER_9.RESOURCE_ID, "9");
        updateTicker(db, TICKERS.TICKER_10.RESOURCE_ID, "10");
        updateTicker(db, TICKERS.TICKER_11.RESOURCE_ID, "11");
        updateTicker(db, TICKERS.TICKER_12.RESOURCE_ID, "12");
        updateTicker(db, TICKERS.TICKER_13.RESOURCE_ID, "13");

        updateMarker(db, MARKERS.MARKER_1.RESOURCE_ID, "1");
        updateMarker(db, MARKERS.MARKER_2.RESOURCE_ID, "2");
        updateMarker(db, MARKERS.MARKER_3.RESOURCE_ID, "3");
        updateMarker(db, MARKERS.MARKER_4.RESOURCE_ID, "4");
        updateMarker(db, MARKERS.MARKER_5.RESOURCE_ID, "5");
        updateMarker(db, MARKERS.MARKER_6.RESOURCE_ID, "6");
        updateMarker(db, MARKERS.MARKER_7.RESOURCE_ID, "7");
        updateMarker(db, MARKERS.MARKER_8.RESOURCE_ID, "8");
        updateMarker(db, MARKERS.MARKER_9.RESOURCE_ID, "9");
        updateMarker(db, MARKERS.MARKER_10.RESOURCE_ID, "10");
        updateMarker(db, MARKERS.MARKER_11.RESOURCE_ID, "11");
        updateMarker(db, MARKERS.MARKER_12.RESOURCE_ID, "12");
        updateMarker(db, MARKERS.MARKER_13.RESOURCE_ID, "13");

        // Only stores older than version 10 get the STATUS seed row here; onCreate inserts the
        // same row for new stores.
        if (oldVersion < 10) {
            db.execSQL(STATUSES.STATUS.INSERT_QUERY);
        }

        // Each threshold block chooses between inserting and updating. A store older than the
        // threshold gets the rows inserted; a newer one only has RESOURCE_ID refreshed, so
        // upgrades never insert the same ID twice. For oldVersion 12, tickers and markers 14 and
        // 15 are inserted here.
        if (oldVersion < 15) {
            db.execSQL(TICKERS.TICKER_14.INSERT_QUERY);
            db.execSQL(TICKERS.TICKER_15.INSERT_QUERY);
            db.execSQL(MARKERS.MARKER_14.INSERT_QUERY);
            db.execSQL(MARKERS.MARKER_15.INSERT_QUERY);
        } else {
            updateTicker(db, TICKERS.TICKER_14.RESOURCE_ID, "14");
            updateTicker(db, TICKERS.TICKER_15.RESOURCE_ID, "15");
            updateMarker(db, MARKERS.MARKER_14.RESOURCE_ID, "14");
            updateMarker(db, MARKERS.MARKER_15.RESOURCE_ID, "15");
        }

        // For oldVersion 16, the previous block only updates items 14 and 15, and this one inserts
        // markers 16 to 29. For oldVersion 17 or later, those markers are only updated.
        if (oldVersion < 17) {
            db.execSQL(MARKERS.MARKER_16.INSERT_QUERY);
            db.execSQL(MARKERS.MARKER_17.INSERT_QUERY);
            db.execSQL(MARKERS.MARKER_18.INSERT_QUERY);
            db.execSQL(MARKERS.MARKER_19.INSERT_QUERY);
            db.execSQL(MARKERS.MARKER_20.INSERT_QUERY);
            db.execSQL(MARKERS.MARKER_21.INSERT_QUERY);
            db.execSQL(MARKERS.MARKER_22.INSERT_QUERY);
            db.execSQL(MARKERS.MARKER_23.INSERT_QUERY);
            db.execSQL(MARKERS.MARKER_24.INSERT_QUERY);
            db.execSQL(MARKERS.MARKER_25.INSERT_QUERY);
            db.execSQL(MARKERS.MARKER_26.INSERT_QUERY);
            db.execSQL(MARKERS.MARKER_27.INSERT_QUERY);
            db.execSQL(MARKERS.MARKER_28.INSERT_QUERY);
            db.execSQL(MARKERS.MARKER_29.INSERT_QUERY);
        } else {
            updateMarker(db, MARKERS.MARKER_16.RESOURCE_ID, "16");
            updateMarker(db, MARKERS.MARKER_17.RESOURCE_ID, "17");
            updateMarker(db, MARKERS.MARKER_18.RESOURCE_ID, "18");
            updateMarker(db, MARKERS.MARKER_19.RESOURCE_ID, "19");
            updateMarker(db, MARKERS.MARKER_20.RESOURCE_ID, "20");
            updateMarker(db, MARKERS.MARKER_21.RESOURCE_ID, "21");
            updateMarker(db, MARKERS.MARKER_22.RESOURCE_ID, "22");
            updateMarker(db, MARKERS.MARKER_23.RESOURCE_ID, "23");
            updateMarker(db, MARKERS.MARKER_24.RESOURCE_ID, "24");
            updateMarker(db, MARKERS.MARKER_25.RESOURCE_ID, "25");
            updateMarker(db, MARKERS.MARKER_26.RESOURCE_ID, "26");
            updateMarker(db, MARKERS.MARKER_27.RESOURCE_ID, "27");
            updateMarker(db, MARKERS.MARKER_28.RESOURCE_ID, "28");
            updateMarker(db, MARKERS.MARKER_29.RESOURCE_ID, "29");
        }

        // Tickers 16 to 19 and markers 30 to 33 come with the same threshold. Stores from 17 up to
        // 1300 get all eight inserted here.
        if (oldVersion < 1301) {
            db.execSQL(TICKERS.TICKER_16.INSERT_QUERY);
            db.execSQL(TICKERS.TICKER_17.INSERT_QUERY);
            db.execSQL(TICKERS.TICKER_18.INSERT_QUERY);
            db.execSQL(TICKERS.TICKER_19.INSERT_QUERY);

            db.execSQL(MARKERS.MARKER_30.INSERT_QUERY);
            db.execSQL(MARKERS.MARKER_31.INSERT_QUERY);
            db.execSQL(MARKERS.MARKER_32.INSERT_QUERY);
            db.execSQL(MARKERS.MARKER_33.INSERT_QUERY);
        } else {
            updateTicker(db, TICKERS.TICKER_16.RESOURCE_ID, "16");
            updateTicker(db, TICKERS.TICKER_17.RESOURCE_ID, "17");
            updateTicker(db, TICKERS.TICKER_18.RESOURCE_ID, "18");
            updateTicker(db, TICKERS.TICKER_19.RESOURCE_ID, "19");

            updateMarker(db, MARKERS.MARKER_30.RESOURCE_ID, "30");
            updateMarker(db, MARKERS.MARKER_31.RESOURCE_ID, "31");
            updateMarker(db, MARKERS.MARKER_32.RESOURCE_ID, "32");
            updateMarker(db, MARKERS.MARKER_33.RESOURCE_ID, "33");
        }

        // SQLite rejects ALTER TABLE ADD COLUMN for a column that already exists. This block must
        // therefore run only on databases created before these WIDGETS columns existed; the
        // SETTINGS column is looked up first. The column defaults fill the existing rows, for
        // example ALPHA gets Style.DEFAULT_ALPHA.
        if (oldVersion < 1312) {
            // Each ALTER adds one column with the given default. The text defaults are a layout
            // name or Style enum names, and the int defaults are Style constants.
            db.execSQL(ALTER.TEXT_COLUMN(TABLE_WIDGETS, "WIDGET_LAYOUT", WidgetLayout.REGULAR.getLayoutName()));
            db.execSQL(ALTER.TEXT_COLUMN(TABLE_WIDGETS, "TEXT_COLOR", Style.DEFAULT_TEXT_COLOR.name()));
            db.execSQL(ALTER.INT_COLUMN(TABLE_WIDGETS, "TEXT_SIZE", Style.DEFAULT_TEXT_SIZE));
            db.execSQL(ALTER.TEXT_COLUMN(TABLE_WIDGETS, "BORDER_COLOR", Style.DEFAULT_BORDER_COLOR.name()));
            db.execSQL(ALTER.TEXT_COLUMN(TABLE_WIDGETS, "BACKGROUND_COLOR", Style.DEFAULT_BACKGROUND_COLOR.name()));
            db.execSQL(ALTER.INT_COLUMN(TABLE_WIDGETS, "ALPHA", Style.DEFAULT_ALPHA));
            db.execSQL(ALTER.INT_COLUMN(TABLE_WIDGETS, "MARKER_SIZE", Style.DEFAULT_MARKER_SIZE));
            // The SETTINGS table in onCreate already declares this column, so fresh installs never
            // reach this line. onUpgrade is not called after onCreate. Older databases made with
            // that table hold it as well, so it is added only where it is missing.
            final Cursor settings = db.rawQuery("SELECT * FROM " + TABLE_SETTINGS + " LIMIT 0", null);
            // The LIMIT 0 query returns no rows but still exposes the table's column names, so
            // getColumnIndex gives -1 only when the column is absent.
            final boolean hasOtherAppColumn = settings.getColumnIndex("IS_OTHER_APP_INSTALLED") != -1;
            // The cursor is closed before any ALTER runs on the same table.
            settings.close();
            if (!hasOtherAppColumn) {
                db.execSQL(ALTER.INT_COLUMN(TABLE_SETTINGS, "IS_OTHER_APP_INSTALLED", 0));
            }
        }

        // For oldVersion 1316, every earlier block has already taken its update branch or been
        // skipped, and tickers 20 to 22 are inserted here.
        if (oldVersion < 1320) {
            db.execSQL(TICKERS.TICKER_20.INSERT_QUERY);
            db.execSQL(TICKERS.TICKER_21.INSERT_QUERY);
            db.execSQL(TICKERS.TICKER_22.INSERT_QUERY);
        } else {
            updateTicker(db, TICKERS.TICKER_20.RESOURCE_ID, "20");
            updateTicker(db, TICKERS.TICKER_21.RESOURCE_ID, "21");
            updateTicker(db, TICKERS.TICKER_22.RESOURCE_ID, "22");
        }

        // For oldVersion 1320 or 1321, tickers 20 to 22 are only updated and 23 to 27 are
        // inserted. A store at 1322 or 1323 inserts nothing and only updates.
        if (oldVersion < 1322) {
            db.execSQL(TICKERS.TICKER_23.INSERT_QUERY);
            db.execSQL(TICKERS.TICKER_24.INSERT_QUERY);
            db.execSQL(TICKERS.TICKER_25.INSERT_QUERY);
            db.execSQL(TICKERS.TICKER_26.INSERT_QUERY);
            db.execSQL(TICKERS.TICKER_27.INSERT_QUERY);
        } else {
            updateTicker(db, TICKERS.TICKER_23.RESOURCE_ID, "23");
            updateTicker(db, TICKERS.TICKER_24.RESOURCE_ID, "24");
            updateTicker(db, TICKERS.TICKER_25.RESOURCE_ID, "25");
            updateTicker(db, TICKERS.TICKER_26.RESOURCE_ID, "26");
            updateTicker(db, TICKERS.TICKER_27.RESOURCE_ID, "27");
        }
    }

    /**
     * Writes one RESOURCE_ID value into the MARKERS row whose ID equals id. The value goes in as a
     * String, and SQLite applies the column's INTEGER affinity on storage.
     */
    private static void updateMarker(final SQLiteDatabase db, final String resourceId, final String id) {
        final ContentValues initialValues = new ContentValues();
        initialValues.put("RESOURCE_ID", resourceId);
        // The where clause is built by concatenation with no bind arguments, so id must be a plain
        // number string. The count of changed rows returned by update is ignored, so a missing ID
        // passes silently.
        db.update(TABLE_MARKERS, initialValues, "ID=" + id, null);
    }

    /**
     * Same as updateMarker, but for the TICKERS table. Both are called only from onUpgrade, with
     * the RESOURCE_ID constants paired with their ID.
     */
    private static void updateTicker(final SQLiteDatabase db, final String resourceId, final String id) {
        final ContentValues initialValues = new ContentValues();
        initialValues.put("RESOURCE_ID", resourceId);
        db.update(TABLE_TICKERS, initialValues, "ID=" + id, null);
    }

    /**
     * Inserts tickers 1 to 27 in ID order. Adding a ticker needs a line here, a threshold block in
     * onUpgrade and a higher ACTUAL_DB_VERSION, so that new and upgraded stores end with the same
     * rows.
     */
    private static void createTickers(final SQLiteDatabase db) {
        db.execSQL(TICKERS.TICKER_1.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_2.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_3.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_4.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_5.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_6.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_7.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_8.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_9.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_10.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_11.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_12.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_13.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_14.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_15.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_16.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_17.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_18.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_19.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_20.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_21.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_22.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_23.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_24.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_25.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_26.INSERT_QUERY);
        db.execSQL(TICKERS.TICKER_27.INSERT_QUERY);
    }

    /**
     * Inserts markers 1 to 33. As with tickers, the list must match the union of every marker
     * inserted across the onUpgrade thresholds.
     */
    private static void createMarkers(final SQLiteDatabase db) {
        db.execSQL(MARKERS.MARKER_1.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_2.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_3.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_4.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_5.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_6.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_7.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_8.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_9.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_10.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_11.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_12.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_13.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_14.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_15.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_16.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_17.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_18.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_19.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_20.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_21.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_22.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_23.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_24.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_25.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_26.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_27.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_28.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_29.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_30.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_31.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_32.INSERT_QUERY);
        db.execSQL(MARKERS.MARKER_33.INSERT_QUERY);
    }
}
