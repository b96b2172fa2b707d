/*
 * Checks that Model.getInstance opens the database correctly in two cases: a first start, where it
 * should create the seeded data and default settings, and a hand-built version 1311 file, which it
 * should upgrade to 1324. The seeded counts, the lock flags and the existing widget must all
 * survive the upgrade. The seed helpers read static IS_LOCKED and INSERT_QUERY fields from the
 * nested classes of InsertStatements.DATA by reflection, so the expectations follow the seed data
 * rather than repeating it.
 */
package com.rendalio.tickers.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.tickers.db.model.Marker;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.db.model.Ticker;
import com.rendalio.tickers.db.model.Widget;
import com.rendalio.tickers.db.model.enums.NotificationsEnum;
import com.rendalio.tickers.utils.ModelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void firstStartCreatesTheSeededDatabase() throws Exception {
		Model model = Model.getInstance(context);
		assertEquals(27, model.getTickers().size());
		assertEquals(33, model.getMarkers().size());
		for (Ticker ticker : model.getTickers()) {
			// The seed stores lock flags as the strings "1" and "0", so the boolean is mapped to
			// the same form. The message names the id of a ticker whose flag differs.
			assertEquals("ticker " + ticker.getId(), seed("TICKERS$TICKER_" + ticker.getId()), ticker.isLocked() ? "1" : "0");
		}
		for (Marker marker : model.getMarkers()) {
			assertEquals("marker " + marker.getId(), seed("MARKERS$MARKER_" + marker.getId()), marker.isLocked() ? "1" : "0");
		}
		assertEquals(2, model.getKeys());
		assertEquals("dd-MMM-yyyy", model.getSettings().getDateFormat());
		assertEquals(NotificationsEnum.ONCE_A_DAY, model.getSettings().getNotifications());
		assertNull(model.getSettings().getLanguage());
		assertEquals(6, model.getTexts().size());
		assertEquals(16, model.getLanguages().size());
	}

	@Test
	public void olderDatabaseIsUpgradedKeepingItsWidget() {
		// This is the older SETTINGS layout with thirteen columns. Its NOTIFICATIONS value 2 must
		// come back as ONCE_A_WEEK after the upgrade, as the helper asserts.
		upgradeFrom1311("CREATE TABLE SETTINGS (INTENAL_ID INTEGER PRIMARY KEY,NOTIFICATIONS INTEGER,DATE_FORMAT TEXT,IS_RATED INTEGER,IS_SHARED INTEGER,IS_DEMANDED INTEGER,LANGUAGE_ID INTEGER,FULL_APP_PRICE TEXT,APP_VERSION TEXT,IS_NEW_VERSION_NOTIFIED INTEGER,LAST_NEWS_CODE INTEGER,CAN_COLLECT_ERRORS INTEGER,FACEBOOK_ID TEXT )",
				"INSERT INTO SETTINGS VALUES (1,2,'dd/MM/yyyy',1,0,0,1,NULL,NULL,0,0,0,NULL)");
		// A SETTINGS table made from Schema already holds IS_OTHER_APP_INSTALLED in the middle
		upgradeFrom1311(Schema.TABLE.SETTINGS.CREATE_TABLE, "INSERT INTO SETTINGS VALUES (1,2,'dd/MM/yyyy',1,0,0,0,1,NULL,NULL,0,0,0,NULL)");
	}

	/**
	 * Deletes any existing file and builds a version-1311 database directly, without Model. It
	 * uses Schema tables plus a WIDGETS table that has only six columns. It seeds tickers 1 to 19,
	 * all 33 markers and widget 7. It then lets Model upgrade the file and checks the result.
	 */
	private void upgradeFrom1311(String settingsTable, String settingsRow) {
		context.deleteDatabase("TICKER_DB");
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("TICKER_DB"), null);
		db.execSQL(Schema.TABLE.KEYS.CREATE_TABLE);
		db.execSQL(Schema.TABLE.TICKERS.CREATE_TABLE);
		db.execSQL(Schema.TABLE.MARKERS.CREATE_TABLE);
		db.execSQL(Schema.TABLE.CATEGORIES.CREATE_TABLE);
		db.execSQL(Schema.TABLE.STATUS.CREATE_TABLE);
		db.execSQL(Schema.TABLE.THEMES.CREATE_TABLE);
		db.execSQL(Schema.TABLE.NEWS.CREATE_TABLE);
		db.execSQL(Schema.TABLE.PURCHASED_PRODUCTS.CREATE_TABLE);
		db.execSQL(Schema.TABLE.PURCHASED_ORDERS.CREATE_TABLE);
		db.execSQL(settingsTable);
		// This WIDGETS table has no layout or text size columns, so the upgrade must supply
		// "widget_layout" and DEFAULT_TEXT_SIZE for widget 7, as asserted below.
		db.execSQL("CREATE TABLE WIDGETS (ID INTEGER PRIMARY KEY,DUE_DATE TEXT,TICKER_ID INTEGER,MARKER_ID INTEGER,TEXT_ID INTEGER,LAST_NOTIFIED TEXT)");
		db.execSQL(settingsRow);
		db.execSQL(InsertStatements.DATA.KEYS.KEY.INSERT_QUERY);
		db.execSQL(InsertStatements.DATA.CATEGORIES.CATEGORY_1.INSERT_QUERY);
		db.execSQL(InsertStatements.DATA.STATUSES.STATUS.INSERT_QUERY);
		// Only 19 tickers are inserted, so reaching 27 after the upgrade shows that the upgrade
		// added the remaining 8.
		for (int id = 1; id <= 19; id++) {
			db.execSQL(seedQuery("TICKERS$TICKER_" + id));
		}
		for (int id = 1; id <= 33; id++) {
			db.execSQL(seedQuery("MARKERS$MARKER_" + id));
		}
		db.execSQL("INSERT INTO WIDGETS VALUES (7,'2027-03-14',3,4,2,'2026-12-01')");
		// A stored version below the current one is what makes opening the file run the upgrade
		// path, not the create path.
		db.setVersion(1311);
		db.close();

		// clean() on the shared instance makes the next getInstance read the file just written
		// instead of a model cached by an earlier test.
		Model.getInstance(context).clean();
		Model model = Model.getInstance(context);

		assertEquals(27, model.getTickers().size());
		assertEquals(33, model.getMarkers().size());
		assertEquals(NotificationsEnum.ONCE_A_WEEK, model.getSettings().getNotifications());
		Widget widget = ModelUtils.getWidgetById(7, model.getWidgets());
		assertEquals(3, widget.getTicker().getId());
		assertEquals("widget_layout", widget.getWidgetLayout());
		assertEquals(com.rendalio.tickers.ui.Style.DEFAULT_TEXT_SIZE, (int) widget.getTextSize());
		// Opens the file directly to confirm that the stored schema version is now 1324.
		assertEquals(1324, SQLiteDatabase.openDatabase(context.getDatabasePath("TICKER_DB").getPath(), null, SQLiteDatabase.OPEN_READWRITE).getVersion());
	}

	private static String seed(String name) throws Exception {
		// For "TICKERS$TICKER_5" this loads the nested class DATA.TICKERS.TICKER_5 by its binary
		// name and reads its static IS_LOCKED field. A missing class or field makes the test fail
		// with the reflective exception.
		return (String) Class.forName(InsertStatements.DATA.class.getName() + "$" + name).getField("IS_LOCKED").get(null);
	}

	private static String seedQuery(String name) {
		try {
			// Checked reflection errors are wrapped so the helper can be called inside loops of a
			// method that declares no exceptions.
			return (String) Class.forName(InsertStatements.DATA.class.getName() + "$" + name).getField("INSERT_QUERY").get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
