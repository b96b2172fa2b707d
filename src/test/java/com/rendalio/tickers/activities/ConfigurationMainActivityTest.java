/*
 * Drives the widget configuration screen end to end under Robolectric. Each test opens it for the
 * widget created in setUp and clicks its rows; tap runs the popup a click starts for a result, and
 * reply feeds that popup's result back as the system would. Outcomes are read from the screen's
 * views, from the WIDGETS row in the app database, from the WIDGET_UPDATE broadcasts and from the
 * users recorded by the shared SDK server. The field pending links tap or pendingFor to reply, so
 * reply always answers the popup started last. After a save, assertSaved waits for the SDK's
 * network calls to finish, because requests still in flight would hold back later ones to the same
 * URL.
 */
package com.rendalio.tickers.activities;

import static com.rendalio.tickers.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.popups.CloseSavePopupActivity;
import com.rendalio.tickers.activities.popups.ColorsPopupActivity;
import com.rendalio.tickers.activities.popups.ErrorPopupActivity;
import com.rendalio.tickers.activities.popups.PreviewInfoPopupActivity;
import com.rendalio.tickers.activities.popups.SetDueDatePopupActivity;
import com.rendalio.tickers.activities.popups.SizesPopupActivity;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.stats.Stats;
import com.rendalio.tickers.utils.ModelUtils;
import com.rendalio.tickers.widget.WidgetProvider;
import com.android.volley.RequestQueue;
import com.sromku.sdk.NetworkProxy;
import com.sromku.sdk.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationMainActivityTest {

	/**
	 * With TestTickersApplication, each test gets a new application whose singletons start empty.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The SDK's stored state, read for isRegistered and for the access token the server keys its
	 * users by.
	 */
	private final Preferences preferences = new Preferences(app);
	/**
	 * One server serves every test; its users map therefore outlives a single test.
	 */
	private SdkServer server;
	private int widgetId;
	/** The intent of the popup last started for a result. */
	private Intent pending;

	@Before
	public void setUp() throws Exception {
		server = SdkServer.shared();
		// The shadow AppWidgetManager hands out the id of a new widget; that id is passed as
		// EXTRA_APPWIDGET_ID and is the ID looked up in WIDGETS.
		widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.widget_layout);
	}

	// ---- helpers: the screen, its popups and their results

	private ConfigurationMainActivity open(Intent intent) {
		// setup() takes the activity through create, start and resume, so its views exist and can
		// be clicked.
		return Robolectric.buildActivity(ConfigurationMainActivity.class, intent).setup().get();
	}

	private ConfigurationMainActivity openNew() {
		// The same intent a launcher sends when a new widget is placed.
		return open(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, ConfigurationMainActivity.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
	}

	/** Clicks a view of the screen and runs the popup it started for a result. */
	private <T extends Activity> T tap(Activity screen, int viewId, Class<T> popupClass) {
		screen.findViewById(viewId).performClick();
		// Takes the next start request from the shadow's list; a click that started nothing leaves
		// no request, and the next line then fails.
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(popupClass.getName(), started.intent.getComponent().getClassName());
		// Kept for reply, which needs the exact request intent to find its request code.
		pending = started.intent;
		// The popup is built from the started intent, so it sees the extras the screen put in.
		return Robolectric.buildActivity(popupClass, started.intent).setup().get();
	}

	/** Feeds the popup's result back to the screen, as the system does when the popup finishes. */
	private void reply(Activity screen, Activity popup) {
		// Only a popup that called finish() has a result to hand back.
		assertTrue(popup.isFinishing());
		// receiveResult looks up the request code of pending and calls the screen's
		// onActivityResult with the popup's code and data.
		shadowOf(screen).receiveResult(pending, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
	}

	private static Calendar daysFromNow(int days) {
		// The current time moved by whole days: 73 gives a date ten weeks and three days ahead,
		// and -100 gives one a hundred days back.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return c;
	}

	/** Picks a date in the popup's date picker and presses OK. */
	private void pick(FragmentActivity popup, int button, Calendar date) {
		// The button shows the dialog fragment tagged "datePicker"; executePendingTransactions
		// commits it now, so findFragmentByTag finds it.
		popup.findViewById(button).performClick();
		popup.getSupportFragmentManager().executePendingTransactions();
		DatePickerDialog dialog = (DatePickerDialog) ((DialogFragment) popup.getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
		// Calendar.MONTH is zero-based, as the date picker expects.
		dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		// OK calls the OnDateSetListener, which is the popup activity itself.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the listener posted to the main looper before the result is checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void setDueDate(ConfigurationMainActivity screen, Calendar date) {
		SetDueDatePopupActivity popup = tap(screen, R.id.public_action_set_due_date, SetDueDatePopupActivity.class);
		pick(popup, R.id.public_button_due_date, date);
		reply(screen, popup);
	}

	/** Picks the given text (its row) in the real text selection screen. */
	private void selectText(ConfigurationMainActivity screen, int row) {
		SelectTextActivity popup = tap(screen, R.id.public_action_select_text, SelectTextActivity.class);
		// One child per text, in list order; row 4 is the fifth text, stored as TEXT_ID 5 in the
		// saves below.
		ViewGroup rows = popup.findViewById(R.id.public_container_texts);
		rows.getChildAt(row).findViewById(R.id.public_action_select_text).performClick();
		reply(screen, popup);
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String date(Calendar c, String pattern) {
		// Formats in the default locale, so the expected text matches only if the screen formats
		// in that locale too.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(c.getTime());
	}

	/** The widget's stored WIDGETS row (the selected columns); null when there is none. */
	private String[] row() {
		// A separate read-only connection to the app's database file, so the check sees only what
		// was committed.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("TICKER_DB").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("SELECT DUE_DATE, TICKER_ID, MARKER_ID, TEXT_ID, WIDGET_LAYOUT, TEXT_COLOR, TEXT_SIZE, BORDER_COLOR, BACKGROUND_COLOR, MARKER_SIZE FROM WIDGETS WHERE ID = ?",
				new String[] {String.valueOf(widgetId)})) {
			// No row means the widget was never saved.
			if (!c.moveToFirst()) {
				return null;
			}
			String[] values = new String[c.getColumnCount()];
			for (int i = 0; i < values.length; i++) {
				// Every column is read as text: the due date as yyyy-MM-dd, ids and sizes as
				// decimal strings, colours and the layout by name.
				values[i] = c.getString(i);
			}
			return values;
		} finally {
			// Closed in finally, so a failed assertion leaves no connection open.
			db.close();
		}
	}

	private List<Intent> widgetUpdates() {
		List<Intent> updates = new ArrayList<>();
		// The shadow records every broadcast the application sent; only WIDGET_UPDATE ones count
		// as redraw requests.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (WidgetProvider.WIDGET_UPDATE.equals(i.getAction())) {
				updates.add(i);
			}
		}
		return updates;
	}

	private void assertSaved(ConfigurationMainActivity screen) {
		assertTrue(screen.isFinishing());
		// The launcher adds the widget only when configuration ends with RESULT_OK and the
		// widget's id.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(widgetId, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		// Registration with the SDK server runs over Volley off the main thread, so the test waits
		// for it rather than checking at once.
		waitFor(preferences::isRegistered);
		delivered();
	}

	/** Waits until the SDK's calls are delivered: Volley holds later calls to the same URL (in later tests too) until then. */
	private static void delivered() {
		try {
			Field proxy = NetworkProxy.class.getDeclaredField("mInstance");
			Field queue = NetworkProxy.class.getDeclaredField("mRequestQueue");
			Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
			proxy.setAccessible(true);
			queue.setAccessible(true);
			current.setAccessible(true);
			// Volley's set of requests not yet finished, reached through the NetworkProxy
			// singleton.
			Set<?> requests = (Set<?>) current.get(queue.get(proxy.get(null)));
			waitFor(() -> {
				// Volley adds to and removes from this set while holding its lock, so the check
				// takes the same lock.
				synchronized (requests) {
					return requests.isEmpty();
				}
			});
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	// ---- tests

	@Test
	public void newWidgetWithItsDueDateIsSavedDrawnAndRegistered() {
		ConfigurationMainActivity screen = openNew();
		Calendar due = daysFromNow(73);
		setDueDate(screen, due);
		// The screen shows the due date as dd-MMM-yyyy.
		assertEquals(date(due, "dd-MMM-yyyy"), text(screen, R.id.public_text_due_date));
		selectText(screen, 4);
		// 73 days is 10 weeks and 3 days, so the fifth text reads "10+3 weeks to go".
		assertEquals("10+3 weeks to go", text(screen, R.id.widget_text));

		screen.findViewById(R.id.public_action_save_button).performClick();

		assertSaved(screen);
		// The columns in row() order: due date, ticker 2, marker 2, text 5, the layout name, then
		// the default text colour, text size, border colour, background colour and marker size.
		assertEquals("[" + date(due, "yyyy-MM-dd") + ", 2, 2, 5, widget_layout, BLACK, 12, BLACK, WHITE, 15]", Arrays.toString(row()));
		// One save sends one broadcast to redraw the widget.
		assertEquals(1, widgetUpdates().size());
		// The server keeps the due date as the number yyyyMMdd under the user's access token.
		assertEquals(Integer.valueOf(Integer.parseInt(date(due, "yyyyMMdd"))), server.users.get(preferences.getAccessToken()).duedate);
	}

	@Test
	public void configureIntentWithoutWidgetIdIsRefused() {
		// Without EXTRA_APPWIDGET_ID there is no widget to configure, so the screen ends at once,
		// cancelled.
		ConfigurationMainActivity screen = open(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, ConfigurationMainActivity.class));
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}

	@Test
	public void startDateGivesTheDueDate280DaysLater() {
		ConfigurationMainActivity screen = openNew();
		SetDueDatePopupActivity popup = tap(screen, R.id.public_action_set_due_date, SetDueDatePopupActivity.class);
		Calendar start = daysFromNow(-100);
		// Choosing the last menstrual date in place of the due date.
		pick(popup, R.id.public_button_menstrual_date, start);
		reply(screen, popup);
		// start is moved in place: 100 days back plus 280 gives a due date 180 days from now.
		start.add(Calendar.DAY_OF_MONTH, 280);
		assertEquals(date(start, "dd-MMM-yyyy"), text(screen, R.id.public_text_due_date));
	}

	@Test
	public void withoutDueDateEveryRowAndSaveShowTheErrorAndNothingIsStored() {
		ConfigurationMainActivity screen = openNew();
		// The rows that need a due date, and the save button.
		int[] rows = {R.id.public_action_select_ticker, R.id.public_action_select_marker, R.id.public_action_select_text,
				R.id.public_action_select_text_color, R.id.public_action_select_text_size, R.id.public_action_select_border_color,
				R.id.public_action_select_background_color, R.id.public_action_select_marker_size, R.id.public_action_save_button};
		for (int row : rows) {
			screen.findViewById(row).performClick();
			// The error popup is started without a result, so it is taken from the plain start
			// list.
			Intent started = shadowOf(screen).getNextStartedActivity();
			assertEquals(ErrorPopupActivity.class.getName(), started.getComponent().getClassName());
			ErrorPopupActivity popup = Robolectric.buildActivity(ErrorPopupActivity.class, started).setup().get();
			assertEquals("Please set the due date first", text(popup, R.id.public_error_message));
			popup.findViewById(R.id.public_button_continue).performClick();
			assertTrue(popup.isFinishing());
		}
		// The screen stays open after each error, with nothing stored and no redraw sent.
		assertFalse(screen.isFinishing());
		assertNull(row());
		assertTrue(widgetUpdates().isEmpty());
	}

	@Test
	public void coloursAndSizesChangeThePreviewAndAreSaved() {
		ConfigurationMainActivity screen = openNew();
		setDueDate(screen, daysFromNow(73));
		selectText(screen, 4);

		ColorsPopupActivity colors = tap(screen, R.id.public_action_select_text_color, ColorsPopupActivity.class);
		GridView grid = colors.findViewById(R.id.grid);
		assertEquals("Text color", text(colors, R.id.title));
		// Grid positions of two colours; black is the default text colour.
		int black = 14, red = 10;
		assertEquals(R.drawable.selected, marker(grid, black));
		assertEquals(R.drawable.unselected, marker(grid, red));
		// The first pick passes a real cell view; the later picks pass none, and the popup acts on
		// the position alone.
		grid.performItemClick(grid.getAdapter().getView(red, null, grid), red, red);
		reply(screen, colors);
		// The preview's text takes the chosen colour before anything is saved.
		assertEquals(app.getResources().getColor(R.color.color_red_val), ((TextView) screen.findViewById(R.id.widget_text)).getCurrentTextColor());

		colors = tap(screen, R.id.public_action_select_border_color, ColorsPopupActivity.class);
		grid = colors.findViewById(R.id.grid);
		// Position 2 of the border grid is blue, shown through the blue border drawable.
		grid.performItemClick(null, 2, 2);
		reply(screen, colors);
		assertEquals(R.drawable.shape_widget_blue_border, shadowOf(((ImageView) screen.findViewById(R.id.widget_border)).getDrawable()).getCreatedFromResId());

		colors = tap(screen, R.id.public_action_select_background_color, ColorsPopupActivity.class);
		grid = colors.findViewById(R.id.grid);
		// Position 8 of the background grid is yellow, applied as a plain colour.
		grid.performItemClick(null, 8, 8);
		reply(screen, colors);
		assertEquals(app.getResources().getColor(R.color.color_yellow_val), ((ColorDrawable) screen.findViewById(R.id.widget_background).getBackground()).getColor());

		SizesPopupActivity sizes = tap(screen, R.id.public_action_select_text_size, SizesPopupActivity.class);
		ViewGroup sizeRows = sizes.findViewById(R.id.public_container_popup_sizes);
		// The second size row carries the selected mark for the current text size.
		assertEquals(R.drawable.selected, shadowOf(((ImageView) sizeRows.getChildAt(1).findViewById(R.id.public_image_date_pattern_select)).getDrawable()).getCreatedFromResId());
		// The third row is "Large".
		sizeRows.getChildAt(2).findViewById(R.id.public_action_select_text).performClick();
		reply(screen, sizes);
		assertEquals("Large", text(screen, R.id.text_size_val));
		// getTextSize returns pixels: 14 sp times scaledDensity, so Large is 14 sp.
		assertEquals(14f * app.getResources().getDisplayMetrics().scaledDensity, ((TextView) screen.findViewById(R.id.widget_text)).getTextSize(), 0.01);

		sizes = tap(screen, R.id.public_action_select_marker_size, SizesPopupActivity.class);
		sizeRows = sizes.findViewById(R.id.public_container_popup_sizes);
		// The first marker size row is "Small".
		sizeRows.getChildAt(0).findViewById(R.id.public_action_select_text).performClick();
		reply(screen, sizes);
		assertEquals("Small", text(screen, R.id.marker_size_val));

		screen.findViewById(R.id.public_action_save_button).performClick();
		assertSaved(screen);
		String[] row = row();
		// Columns 5 to 9 hold text colour, text size, border colour, background colour and marker
		// size; Small is stored as 35.
		assertEquals("RED, 14, BLUE, YELLOW, 35", String.join(", ", row[5], row[6], row[7], row[8], row[9]));
	}

	private static int marker(GridView grid, int position) {
		// Builds a fresh cell for the position and reads which drawable its marker image was
		// created from.
		View item = grid.getAdapter().getView(position, null, grid);
		return shadowOf(((ImageView) item.findViewById(R.id.color_select)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tappingThePreviewShowsItsInfo() {
		ConfigurationMainActivity screen = openNew();
		setDueDate(screen, daysFromNow(73));
		selectText(screen, 4);
		screen.findViewById(R.id.widget_main).performClick();
		// The info popup is started without a result.
		Intent started = shadowOf(screen).getNextStartedActivity();
		PreviewInfoPopupActivity info = Robolectric.buildActivity(PreviewInfoPopupActivity.class, started).setup().get();
		Model model = Model.getInstance(app);
		// The default ticker and marker are read at index 1 of the model's lists.
		assertEquals(model.getTickers().get(1).getName(), text(info, R.id.public_text_ticker_name));
		assertEquals(model.getTickers().get(1).getDesigner(), text(info, R.id.public_text_ticker_designer));
		assertEquals(String.valueOf(model.getTickers().get(1).getYear()), text(info, R.id.public_text_ticker_year));
		assertEquals(model.getMarkers().get(1).getName(), text(info, R.id.public_text_marker_name));
		assertEquals(model.getMarkers().get(1).getDesigner(), text(info, R.id.public_text_marker_designer));
		assertEquals(String.valueOf(model.getMarkers().get(1).getYear()), text(info, R.id.public_text_marker_year));
		assertEquals("10+3 weeks to go", text(info, R.id.public_text_text));
		// The notification and date pattern lines show the settings' current values.
		assertEquals("Once a day", text(info, R.id.public_text_settings_notification));
		assertEquals("DD-MMM-YYYY", text(info, R.id.public_text_settings_date_pattern));
	}

	/** The device wallpaper, the screen's size. Robolectric's own WallpaperManager shadow fails to load on SDK 35 (it names an SDK 36 class). */
	@Implements(WallpaperManager.class)
	public static class DeviceWallpaper {
		/**
		 * 720 by 1600 pixels is the test screen w360dp-h800dp at xhdpi, which scales dp by 2.
		 */
		static final Bitmap wallpaper = Bitmap.createBitmap(720, 1600, Bitmap.Config.ARGB_8888);

		@Implementation
		protected Drawable getDrawable() {
			// Each call wraps the same bitmap, so the test can compare the bitmap by identity.
			return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), wallpaper);
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h800dp-xhdpi", shadows = DeviceWallpaper.class)
	public void wallpaperRowFlipsThePreferenceAndTheWallpaperBehindThePreview() {
		ConfigurationMainActivity screen = openNew();
		View holder = screen.findViewById(R.id.widget_preview_holder);
		View tickerRow = screen.findViewById(R.id.public_action_select_ticker);
		// With the preference off, the preview has no background.
		assertNull(holder.getBackground());
		int height = holder.getHeight();
		int tickerRowTop = tickerRow.getTop();

		screen.findViewById(R.id.public_action_show_wallpaper).performClick();
		// Runs the posted work that sets the wallpaper behind the preview.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.getSharedPreferences("pregnancy", Context.MODE_PRIVATE).getBoolean("wallpaper", false));
		assertSame(DeviceWallpaper.wallpaper, ((BitmapDrawable) holder.getBackground()).getBitmap());
		// Showing the wallpaper must not change the preview's height or move the rows below it.
		assertEquals(height, holder.getHeight());
		assertEquals(tickerRowTop, tickerRow.getTop());
		// With the wallpaper on, the long title is shown.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.widget_preview_holder_title_long).getVisibility());

		screen.findViewById(R.id.public_action_show_wallpaper).performClick();
		// A second tap turns the preference off and removes the wallpaper again.
		assertFalse(app.getSharedPreferences("pregnancy", Context.MODE_PRIVATE).getBoolean("wallpaper", true));
		assertNull(holder.getBackground());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.widget_preview_holder_title).getVisibility());
	}

	@Test
	public void backWithUnsavedChangesAsksToSave() {
		ConfigurationMainActivity screen = openNew();
		// With nothing changed, back closes the screen, cancelled, without asking.
		screen.onBackPressed();
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

		screen = openNew();
		setDueDate(screen, daysFromNow(73));
		screen.onBackPressed();
		// Once a due date is set, back starts the save question for a result.
		CloseSavePopupActivity ask = Robolectric.buildActivity(CloseSavePopupActivity.class, pendingFor(screen)).setup().get();
		// "No" closes the screen, cancelled, and stores nothing.
		ask.findViewById(R.id.public_button_save_no).performClick();
		reply(screen, ask);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertNull(row());

		screen = openNew();
		setDueDate(screen, daysFromNow(73));
		screen.onBackPressed();
		ask = Robolectric.buildActivity(CloseSavePopupActivity.class, pendingFor(screen)).setup().get();
		// "Yes" saves exactly as the save button does.
		ask.findViewById(R.id.public_button_save_yes).performClick();
		reply(screen, ask);
		assertSaved(screen);
		assertEquals(date(daysFromNow(73), "yyyy-MM-dd"), row()[0]);
	}

	private Intent pendingFor(Activity screen) {
		// Records the question's intent as pending, so reply can answer it.
		pending = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(CloseSavePopupActivity.class.getName(), pending.getComponent().getClassName());
		return pending;
	}

	@Test
	public void tapOnTheDrawnWidgetEditsTheStoredWidget() {
		ConfigurationMainActivity screen = openNew();
		setDueDate(screen, daysFromNow(73));
		selectText(screen, 4);
		screen.findViewById(R.id.public_action_save_button).performClick();
		assertSaved(screen);
		String token = preferences.getAccessToken();
		// Drawing the widget needs the WIDGET_UPDATE broadcast to reach the provider, so it is
		// delivered here by hand.
		new WidgetProvider().onReceive(app, widgetUpdates().get(0));

		// Clicks the views the provider set for the widget; their click starts the configuration
		// screen.
		shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(R.id.widget_main).performClick();
		Intent tap = shadowOf(app).getNextStartedActivity();
		assertTrue(tap.getBooleanExtra(ConfigurationMainActivity.IS_ON_WIDGET_CLICK_KEY, false));
		// Opened from the widget tap, the screen loads the stored widget: its due date and its
		// text.
		screen = open(tap);
		assertEquals(date(daysFromNow(73), "dd-MMM-yyyy"), text(screen, R.id.public_text_due_date));
		assertEquals("10+3 weeks to go", text(screen, R.id.widget_text));

		Calendar due = daysFromNow(30);
		setDueDate(screen, due);
		screen.findViewById(R.id.public_action_save_button).performClick();
		assertSaved(screen);
		// Only the due date changes; the text stays the fifth one.
		assertEquals(date(due, "yyyy-MM-dd") + ", 5", row()[0] + ", " + row()[3]);
		int expected = Integer.parseInt(date(due, "yyyyMMdd"));
		// The edit reaches the server asynchronously, so the test waits until the server holds the
		// new date.
		waitFor(() -> server.users.get(token).duedate == expected);
		delivered();

		Model model = Model.getInstance(app);
		// With the stored row deleted, the same tap must still open the screen and save a new row.
		model.deleteWidget(ModelUtils.getWidgetById(widgetId, model.getWidgets()));
		screen = open(tap);
		setDueDate(screen, due);
		screen.findViewById(R.id.public_action_save_button).performClick();
		assertSaved(screen);
		assertEquals(date(due, "yyyy-MM-dd"), row()[0]);
	}

	@Test
	public void adsBannerUnlessFullVersionAndEachScreenReportsItsView() {
		// The tracker keeps its hits across tests, so earlier screen views are cleared first.
		Stats.getInstance().getTracker().sentHits.clear();
		ConfigurationMainActivity screen = openNew();
		LinearLayout ads = screen.findViewById(R.id.public_ads_layout);
		// The banner is added as the only child of the ads layout.
		assertEquals(1, ads.getChildCount());
		assertTrue(ads.getChildAt(0) instanceof AdView);

		screen.findViewById(R.id.public_action_save_button).performClick();
		// Save without a due date starts the error popup; building it reports its screen view.
		Robolectric.buildActivity(ErrorPopupActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
		setDueDate(screen, daysFromNow(73));
		// These popups are started but never answered; each only needs to report its view.
		tap(screen, R.id.public_action_select_text_color, ColorsPopupActivity.class);
		tap(screen, R.id.public_action_select_border_color, ColorsPopupActivity.class);
		tap(screen, R.id.public_action_select_background_color, ColorsPopupActivity.class);
		tap(screen, R.id.public_action_select_text_size, SizesPopupActivity.class);
		tap(screen, R.id.public_action_select_marker_size, SizesPopupActivity.class);
		// Tapping the preview opens the info popup.
		screen.findViewById(R.id.widget_main).performClick();
		Robolectric.buildActivity(PreviewInfoPopupActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
		screen.onBackPressed();
		Robolectric.buildActivity(CloseSavePopupActivity.class, pendingFor(screen)).setup();
		List<String> views = new ArrayList<>();
		for (Map<String, String> hit : Stats.getInstance().getTracker().sentHits) {
			views.add(hit.get("screenName"));
		}
		// One screen view per screen or popup, in the order they were opened.
		assertEquals("[Main screen, Error popup, Set due date popup, Select text color popup, Select border color popup, "
				+ "Select background color popup, Select text size popup, Select marker size popup, Preview info popup, Close save popup]", views.toString());

		// After switching to the full version, a new screen hides the ads layout and adds no
		// banner.
		Model.getInstance(app).updateKeys(-10);
		screen = openNew();
		ads = screen.findViewById(R.id.public_ads_layout);
		assertEquals(View.GONE, ads.getVisibility());
		assertEquals(0, ads.getChildCount());
	}
}
