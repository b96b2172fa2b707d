/*
 * Holds the SQLite schema as string constants: the database name and version, one nested class per
 * table with its table name, its column names and literal CREATE TABLE and DROP TABLE statements,
 * and ALTER helpers that format ADD COLUMN statements with a NOT NULL default. The FIELD names and
 * the CREATE_TABLE text are written separately, so the two must spell each column identically.
 * Every member is static, and only WIDGETS.CREATE_TABLE draws on other classes, being assembled
 * from WidgetLayout and Style values when WIDGETS is initialized.
 */
package com.rendalio.tickers.db;

import com.rendalio.tickers.ui.Style;
import com.rendalio.tickers.ui.WidgetLayout;

import java.util.Locale;

public class Schema {

    public static final String DB_NAME = "TICKER_DB";
    /**
     * Integer version number kept next to DB_NAME; none of the statements in this class carry a
     * version of their own.
     */
    public static final int DB_VERSION = 1324;

    /**
     * Numeric constant 1, separate from the string column names called INTERNAL_ID in KEYS and
     * STATUS, which name a column rather than hold a value.
     */
    public static final int INTERNAL_ID = 1;

    /**
     * SQL type and constraint fragments for building column definitions; the CREATE_TABLE strings
     * below spell their types out literally, so editing these does not change them.
     */
    public static final String TEXT = "TEXT";
    public static final String INTEGER = "INTEGER";
    public static final String DEFAULT = "DEFAULT";
    public static final String NOT_NULL = "NOT NULL";
    public static final String TEXT_PK = TEXT + " PRIMARY KEY";
    public static final String INTEGER_PK = INTEGER + " PRIMARY KEY";

    public static final String COMMA = ",";
    public static final String BLANK = " ";

    public static class ALTER {
        /**
         * SQLite lets ADD COLUMN add a NOT NULL column only when it has a non-null default,
         * because existing rows need a value, so both templates carry DEFAULT; the text default is
         * single-quoted, the integer one is not.
         */
        public static final String ALTER_TABLE_TEXT_DEFAULT = "ALTER TABLE %s ADD COLUMN %s TEXT NOT NULL DEFAULT '%s'";
        public static final String ALTER_TABLE_INTEGER_DEFAULT = "ALTER TABLE %s ADD COLUMN %s INTEGER NOT NULL DEFAULT %d";

        /**
         * Plain substitution: table and column names go in unquoted and defaultString goes between
         * single quotes as is, so it must not itself contain a quote. Example:
         * TEXT_COLUMN("WIDGETS", "TEXT_COLOR", "WHITE") gives ALTER TABLE WIDGETS ADD COLUMN
         * TEXT_COLOR TEXT NOT NULL DEFAULT 'WHITE'.
         */
        public static String TEXT_COLUMN(String tableName, String newColumnName, String defaultString) {
            return String.format(ALTER_TABLE_TEXT_DEFAULT, tableName, newColumnName, defaultString);
        }

        /**
         * Locale.US makes %d print ASCII digits whatever the device locale is, since some default
         * locales format digits in their own script and would produce invalid SQL. Example:
         * INT_COLUMN("WIDGETS", "ALPHA", 255) gives ALTER TABLE WIDGETS ADD COLUMN ALPHA INTEGER
         * NOT NULL DEFAULT 255.
         */
        public static String INT_COLUMN(String tableName, String newColumnName, Integer defaultInteger) {
            return String.format(Locale.US, ALTER_TABLE_INTEGER_DEFAULT, tableName, newColumnName, defaultInteger);
        }
    }

    public static class TABLE {


        public static class KEYS {
            public static final String TABLE_NAME = "KEYS";

            public static class FIELD {
                public static final String INTERNAL_ID = "INTERNAL_ID";
                public static final String KEYS = "KEYS";
            }

            /**
             * The column names here repeat FIELD.INTERNAL_ID and FIELD.KEYS literally; renaming a
             * FIELD constant without editing this string leaves the two out of step, and the same
             * holds for every table below.
             */
            public static final String CREATE_TABLE = "CREATE TABLE KEYS (INTERNAL_ID INTEGER PRIMARY KEY,KEYS INTEGER )";
            public static final String DROP_TABLE = "DROP TABLE IF EXISTS KEYS";
        }

        public static class TICKERS {
            public static final String TABLE_NAME = "TICKERS";

            public static class FIELD {
                public static final String ID = "ID";
                public static final String NAME = "NAME";
                public static final String DESIGNER = "DESIGNER";
                public static final String YEAR = "YEAR";
                public static final String RESOURCE_ID = "RESOURCE_ID";
                public static final String RESOURCE_NAME = "RESOURCE_NAME";
                public static final String DAYS_PIXELS = "DAYS_PIXELS";
                public static final String CATEGORY_ID = "CATEGORY_ID";
                public static final String IS_LOCKED = "IS_LOCKED";
            }

            /**
             * Columns follow TICKERS.FIELD in order; apart from DAYS_PIXELS, MARKERS has exactly
             * the same columns.
             */
            public static final String CREATE_TABLE = "CREATE TABLE TICKERS (ID INTEGER PRIMARY KEY,NAME TEXT,DESIGNER TEXT,YEAR INTEGER,RESOURCE_ID INTEGER,RESOURCE_NAME TEXT,DAYS_PIXELS TEXT,CATEGORY_ID INTEGER,IS_LOCKED INTEGER )";
            public static final String DROP_TABLE = "DROP TABLE IF EXISTS TICKERS";
        }

        public static class MARKERS {
            public static final String TABLE_NAME = "MARKERS";

            public static class FIELD {
                public static final String ID = "ID";
                public static final String NAME = "NAME";
                public static final String DESIGNER = "DESIGNER";
                public static final String YEAR = "YEAR";
                public static final String RESOURCE_ID = "RESOURCE_ID";
                public static final String RESOURCE_NAME = "RESOURCE_NAME";
                public static final String CATEGORY_ID = "CATEGORY_ID";
                public static final String IS_LOCKED = "IS_LOCKED";
            }

            public static final String CREATE_TABLE = "CREATE TABLE MARKERS (ID INTEGER PRIMARY KEY,NAME TEXT,DESIGNER TEXT,YEAR INTEGER,RESOURCE_ID INTEGER,RESOURCE_NAME TEXT,CATEGORY_ID INTEGER,IS_LOCKED INTEGER )";
            public static final String DROP_TABLE = "DROP TABLE IF EXISTS MARKERS";
        }


        public static class CATEGORIES {
            public static final String TABLE_NAME = "CATEGORIES";

            public static class FIELD {
                public static final String ID = "ID";
                public static final String NAME = "NAME";
            }

            public static final String CREATE_TABLE = "CREATE TABLE CATEGORIES (ID INTEGER PRIMARY KEY,NAME TEXT )";
            public static final String DROP_TABLE = "DROP TABLE IF EXISTS CATEGORIES";
        }


        public static class PURCHASED_PRODUCTS {

            /**
             * The table is called PURCHASED, not by the class name, so SQL built elsewhere has to
             * go through TABLE_NAME.
             */
            public static final String TABLE_NAME = "PURCHASED";

            public static class FIELD {
                public static final String PRODUCT_ID = "PRODUCT_ID";
                public static final String QUANTITY = "QUANTITY";
            }

            /**
             * PRODUCT_ID is a TEXT primary key, so each product string has at most one row and a
             * second insert with the same id conflicts.
             */
            public static final String CREATE_TABLE = "CREATE TABLE PURCHASED (PRODUCT_ID TEXT PRIMARY KEY,QUANTITY INTEGER )";
            public static final String DROP_TABLE = "DROP TABLE IF EXISTS PURCHASED";
        }

        public static class PURCHASED_ORDERS {

            /**
             * Stored as PURCHASED_HISTORY and keyed by the TEXT ORDER_ID; PRODUCT_ID here is a
             * plain column, so one product can appear in many rows.
             */
            public static final String TABLE_NAME = "PURCHASED_HISTORY";

            public static class FIELD {
                public static final String ORDER_ID = "ORDER_ID";
                public static final String STATE = "STATE";
                public static final String PRODUCT_ID = "PRODUCT_ID";
                public static final String PURCHASE_TIME = "PURCHASE_TIME";
                public static final String DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";
            }

            public static final String CREATE_TABLE = "CREATE TABLE PURCHASED_HISTORY (ORDER_ID TEXT PRIMARY KEY,STATE INTEGER,PRODUCT_ID TEXT,PURCHASE_TIME INTEGER,DEVELOPER_PAYLOAD TEXT )";
            public static final String DROP_TABLE = "DROP TABLE IF EXISTS PURCHASED_HISTORY";
        }

        public static class SETTINGS {

            public static final String TABLE_NAME = "SETTINGS";

            public static class FIELD {
                /**
                 * Used as spelled here and in THEMES; it differs from the INTERNAL_ID of KEYS and
                 * STATUS, so the constants cannot be shared between those tables.
                 */
                public static final String INTENAL_ID = "INTENAL_ID";
                public static final String NOTIFICATIONS = "NOTIFICATIONS";
                public static final String DATE_FORMAT = "DATE_FORMAT";
                public static final String IS_RATED = "IS_RATED";
                public static final String IS_SHARED = "IS_SHARED";
                public static final String IS_OTHER_APP_INSTALLED = "IS_OTHER_APP_INSTALLED";
                public static final String IS_DEMANDED = "IS_DEMANDED";
                public static final String LANGUAGE_ID = "LANGUAGE_ID";
                public static final String FULL_APP_PRICE = "FULL_APP_PRICE";
                public static final String APP_VERSION = "APP_VERSION";
                public static final String IS_NEW_VERSION_NOTIFIED = "IS_NEW_VERSION_NOTIFIED";
                public static final String LAST_NEWS_CODE = "LAST_NEWS_CODE";
                public static final String CAN_COLLECT_ERRORS = "CAN_COLLECT_ERRORS";
                public static final String FACEBOOK_ID = "FACEBOOK_ID";
            }

            /**
             * SQLite has no boolean type, so the IS_ columns are declared INTEGER.
             */
            public static final String CREATE_TABLE = "CREATE TABLE SETTINGS (INTENAL_ID INTEGER PRIMARY KEY,NOTIFICATIONS INTEGER,DATE_FORMAT TEXT,IS_RATED INTEGER,IS_SHARED INTEGER,IS_OTHER_APP_INSTALLED INTEGER,IS_DEMANDED INTEGER,LANGUAGE_ID INTEGER,FULL_APP_PRICE TEXT,APP_VERSION TEXT,IS_NEW_VERSION_NOTIFIED INTEGER,LAST_NEWS_CODE INTEGER,CAN_COLLECT_ERRORS INTEGER,FACEBOOK_ID TEXT )";
            public static final String DROP_TABLE = "DROP TABLE IF EXISTS SETTINGS";
        }

        public static class THEMES {

            public static final String TABLE_NAME = "THEMES";

            public static class FIELD {
                public static final String INTENAL_ID = "INTENAL_ID";
                public static final String COLOR = "COLOR";
                public static final String FONT_NAME = "FONT_NAME";
                /**
                 * Must match the column name in CREATE_TABLE below character for character,
                 * spelling included.
                 */
                public static final String BACKGROUN_RESOURE_NAME = "BACKGROUN_RESOURE_NAME";
            }

            public static final String CREATE_TABLE = "CREATE TABLE THEMES (INTENAL_ID INTEGER PRIMARY KEY,COLOR TEXT,FONT_NAME TEXT,BACKGROUN_RESOURE_NAME TEXT )";
            public static final String DROP_TABLE = "DROP TABLE IF EXISTS THEMES";
        }

        public static class NEWS {
            public static final String TABLE_NAME = "NEWS";

            public static class FIELD {
                public static final String CODE = "CODE";
                public static final String NEWS = "NEWS";
                public static final String DATE = "DATE";
            }

            /**
             * CODE is an INTEGER PRIMARY KEY, so in SQLite it serves as the rowid and each code
             * has one row.
             */
            public static final String CREATE_TABLE = "CREATE TABLE NEWS (CODE INTEGER PRIMARY KEY,NEWS TEXT,DATE TEXT )";
            public static final String DROP_TABLE = "DROP TABLE IF EXISTS NEWS";
        }

        public static class STATUS {
            public static final String TABLE_NAME = "STATUS";

            public static class FIELD {
                public static final String INTERNAL_ID = "INTERNAL_ID";
                public static final String DAYS_USED = "DAYS_USED";
                public static final String LOVED_TICKERS = "LOVED_TICKERS";
                public static final String LOVED_MARKERS = "LOVED_MARKERS";
                public static final String BOUGHT_TIMES = "BOUGHT_TIMES";
                public static final String USED_PROMO_CODES = "USED_PROMO_CODES";
            }

            /**
             * LOVED_TICKERS, LOVED_MARKERS and USED_PROMO_CODES are single TEXT columns, so any
             * collection kept in them must be encoded into one string by the code that writes it.
             */
            public static final String CREATE_TABLE = "CREATE TABLE STATUS (INTERNAL_ID INTEGER PRIMARY KEY,DAYS_USED INTEGER,LOVED_TICKERS TEXT,LOVED_MARKERS TEXT,BOUGHT_TIMES INTEGER,USED_PROMO_CODES TEXT )";
            public static final String DROP_TABLE = "DROP TABLE IF EXISTS STATUS";

        }

        public static class WIDGETS {
            public static final String TABLE_NAME = "WIDGETS";

            public static class FIELD {
                public static final String ID = "ID";
                public static final String DUE_DATE = "DUE_DATE";
                public static final String TICKER_ID = "TICKER_ID";
                public static final String MARKER_ID = "MARKER_ID";
                public static final String TEXT_ID = "TEXT_ID";
                public static final String LAST_NOTIFIED = "LAST_NOTIFIED";
                public static final String WIDGET_LAYOUT = "WIDGET_LAYOUT";
                public static final String TEXT_COLOR = "TEXT_COLOR";
                public static final String TEXT_SIZE = "TEXT_SIZE";
                public static final String BORDER_COLOR = "BORDER_COLOR";
                public static final String BACKGROUND_COLOR = "BACKGROUND_COLOR";
                public static final String ALPHA = "ALPHA";
                public static final String MARKER_SIZE = "MARKER_SIZE";
            }

            /**
             * Assembled when WIDGETS is initialized: the default layout name and the name() text
             * of each Style colour default are quoted as text defaults, while DEFAULT_TEXT_SIZE,
             * DEFAULT_ALPHA and DEFAULT_MARKER_SIZE are appended unquoted by ordinary string
             * conversion. Changing those Style values alters the defaults only for tables created
             * afterwards, because an existing SQLite table keeps the defaults it was created with.
             */
            public static final String CREATE_TABLE = "CREATE TABLE WIDGETS (ID INTEGER PRIMARY KEY," +
                    "DUE_DATE TEXT," +
                    "TICKER_ID INTEGER," +
                    "MARKER_ID INTEGER," +
                    "TEXT_ID INTEGER," +
                    "LAST_NOTIFIED TEXT," +
                    "WIDGET_LAYOUT TEXT NOT NULL DEFAULT '"+WidgetLayout.REGULAR.getLayoutName()+"'," +
                    "TEXT_COLOR TEXT NOT NULL DEFAULT '"+ Style.DEFAULT_TEXT_COLOR.name()+"'," +
                    "TEXT_SIZE INTEGER NOT NULL DEFAULT "+ Style.DEFAULT_TEXT_SIZE +"," +
                    "BORDER_COLOR TEXT NOT NULL DEFAULT '"+ Style.DEFAULT_BORDER_COLOR.name()+"'," +
                    "BACKGROUND_COLOR TEXT NOT NULL DEFAULT '"+ Style.DEFAULT_BACKGROUND_COLOR.name()+"'," +
                    "ALPHA INTEGER NOT NULL DEFAULT "+Style.DEFAULT_ALPHA+"," +
                    "MARKER_SIZE INTEGER NOT NULL DEFAULT "+Style.DEFAULT_MARKER_SIZE+" )";

            /**
             * IF EXISTS turns the drop into a no-op rather than an error when the table is
             * missing, as with every DROP_TABLE here.
             */
            public static final String DROP_TABLE = "DROP TABLE IF EXISTS WIDGETS";
        }
    }

}
