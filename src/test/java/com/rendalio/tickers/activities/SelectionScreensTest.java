/*
 * Drives the ticker, marker and text selection screens the way the widget configuration screen
 * uses them, with Robolectric, and checks what each screen shows and returns. Most tests start
 * from a configuration screen for widget WIDGET whose due date was set through its popup. They
 * then open a selection screen from one of its rows and pick an item. The result is handed back,
 * and the test checks the preview and the widget saved to the database. The shared checks read
 * rows through the screens' own adapters. Settings and loved items are checked after
 * model().clean(), so that they are read back from storage rather than from memory.
 */
package com.rendalio.tickers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendalio.tickers.R;
import com.rendalio.tickers.TestSupport;
import com.rendalio.tickers.activities.popups.DatePatternsPopupActivity;
import com.rendalio.tickers.db.model.Marker;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.db.model.Ticker;
import com.rendalio.tickers.db.model.Widget;
import com.rendalio.tickers.utils.DateUtils;
import com.rendalio.tickers.utils.ModelUtils;
import com.rendalio.tickers.widget.WidgetProvider;
import com.sromku.sdk.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SelectionScreensTest {

	/**
	 * Widget id bound to WidgetProvider in configuration(); saveAndReload looks the saved widget
	 * up by this same id.
	 */
	static final int WIDGET = 41;
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * 100 days ahead, so the "days to go" text pattern renders as "100 days to go".
	 */
	final Date due = DateUtils.getNowDatePlusDays(100);

	@Before
	public void setUp() throws Exception {
		SdkServer.shared();
	}

	public static Model model() {
		return Model.getInstance(RuntimeEnvironment.getApplication());
	}

	/** The row (list or grid item view) the screen's adapter gives for the item at index. */
	public static View row(Activity activity, int id, int index) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
		// A ListView with header views hands out an adapter that includes the headers, so item
		// positions shift by the header count; a grid has no headers, so the offset is 0 there.
		int header = list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0;
		// The index is 0-based, and the tests rely on row i holding the item with id i+1: row 6 is
		// ticker 7 and row 11 is marker 12.
		return list.getAdapter().getView(index + header, null, list);
	}

	static String label(View row) {
		return ((TextView) row.findViewById(R.id.public_image_select_text)).getText().toString();
	}

	public static int resId(ImageView view) {
		// Robolectric records which resource a drawable was built from, so icons are compared by
		// resource id, not by pixels.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** Checks every row of a ticker list or marker grid: its label and icon, and that it shows its item's image. */
	static List<View> checkRows(Activity activity, int listId, int imageId, List<Integer> ids, List<Boolean> locked, List<String> names, int selected, boolean free) {
		// Kept in a final list because the wait below reads it from a lambda once the loop is
		// done.
		final List<View> rows = new ArrayList<View>();
		for (int i = 0; i < ids.size(); i++) {
			View row = row(activity, listId, i);
			rows.add(row);
			// Resolves the item's resource name to its drawable id, which the image loader puts
			// into its URI for the view.
			int image = activity.getResources().getIdentifier(names.get(i), "drawable", activity.getPackageName());
			String uri = ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(imageId));
			// The loader's key for the view starts with the drawable URI of the item's resource,
			// followed by an underscore; a different image or a wrong resource name fails here.
			assertTrue(uri, uri.startsWith("drawable://" + image + "_"));
			// The label is chosen in this order: the selected id wins, then a locked item shows
			// "Unlock" unless free is true, and everything else shows "Select". For example, with
			// selected 2 and free false, a locked item 5 expects "Unlock".
			String expected = ids.get(i) == selected ? "Selected" : locked.get(i) && !free ? "Unlock" : "Select";
			assertEquals("item " + ids.get(i), expected, label(row));
			// Each label has its own icon: key for Unlock, select for Select, and select_pressed
			// for Selected.
			assertEquals(expected.equals("Unlock") ? R.drawable.key : expected.equals("Select") ? R.drawable.select : R.drawable.select_pressed,
					resId((ImageView) row.findViewById(R.id.public_image_select_icon)));
		}
		// Images load asynchronously, so the check waits until every row's image view holds a
		// bitmap before the rows are handed back.
		TestSupport.waitFor(() -> rows.stream().allMatch(r -> ((ImageView) r.findViewById(imageId)).getDrawable() instanceof BitmapDrawable));
		return rows;
	}

	public static List<View> checkTickers(Activity activity, int selected, boolean free) {
		List<Integer> ids = new ArrayList<Integer>();
		List<Boolean> locked = new ArrayList<Boolean>();
		List<String> names = new ArrayList<String>();
		// Builds the expectations in model order, so list row i is compared with the i-th ticker
		// from the model.
		for (Ticker t : model().getTickers()) {
			ids.add(t.getId());
			locked.add(t.isLocked());
			names.add(t.getResourceName());
		}
		// Tickers are shown in a ListView, so row() adds its header offset here.
		return checkRows(activity, R.id.list, R.id.public_image_ticker, ids, locked, names, selected, free);
	}

	public static List<View> checkMarkers(Activity activity, int selected, boolean free) {
		List<Integer> ids = new ArrayList<Integer>();
		List<Boolean> locked = new ArrayList<Boolean>();
		List<String> names = new ArrayList<String>();
		for (Marker m : model().getMarkers()) {
			ids.add(m.getId());
			locked.add(m.isLocked());
			names.add(m.getResourceName());
		}
		// Markers use a grid, so row() adds no header offset.
		return checkRows(activity, R.id.grid, R.id.public_image_marker, ids, locked, names, selected, free);
	}

	/** The configuration screen for a new widget, with a due date fed from its popup. */
	ActivityController<ConfigurationMainActivity> configuration() {
		// Binds the id to the provider first, so the configuration screen receives a widget id
		// that AppWidgetManager already knows.
		shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(WIDGET, new ComponentName(app, WidgetProvider.class));
		Intent intent = new Intent(app, ConfigurationMainActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, WIDGET);
		ActivityController<ConfigurationMainActivity> configuration = Robolectric.buildActivity(ConfigurationMainActivity.class, intent).setup();
		// Sets a due date before anything else, because the text screen renders its patterns for
		// that date.
		configuration.get().findViewById(R.id.public_action_set_due_date).performClick();
		Intent popup = shadowOf(configuration.get()).getNextStartedActivityForResult().intent;
		// Delivers the popup's reply as if the user had picked `due`; DATE_KEY carries the date in
		// DateUtils' default string form.
		shadowOf(configuration.get()).receiveResult(popup, Activity.RESULT_OK, new Intent().putExtra("DATE_KEY", DateUtils.getString(due)));
		return configuration;
	}

	/** Opens a selection screen from the configuration screen's row, as started from there. */
	static <T extends Activity> T open(ActivityController<ConfigurationMainActivity> configuration, int rowId, Class<T> screen) {
		// The row must start its screen for a result, otherwise getNextStartedActivityForResult
		// finds nothing.
		configuration.get().findViewById(rowId).performClick();
		Intent intent = shadowOf(configuration.get()).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Pausing the configuration screen matches it going behind the new screen; handBack
		// resumes it later.
		configuration.pause();
		// Builds the screen from the very intent that was started, so its extras (the current
		// selection, the due date) are the ones the configuration screen sent.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static ConfigurationMainActivity handBack(ActivityController<ConfigurationMainActivity> configuration, Activity screen) {
		// Picking an item must finish the screen; only then are its result code and result intent
		// final.
		assertTrue(screen.isFinishing());
		// The screen's own intent is passed as the request, so Robolectric matches the result to
		// the request the configuration screen made in open().
		shadowOf(configuration.get()).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		// The result arrives while the screen is paused and is followed by a resume, in the order
		// Android uses.
		return configuration.resume().get();
	}

	Widget saveAndReload(ConfigurationMainActivity configuration) {
		// Saving finishes the configuration screen; the save goes to the database and registers
		// the due date.
		configuration.findViewById(R.id.public_action_save_button).performClick();
		assertTrue(configuration.isFinishing());
		// the save registers the due date: its reply must come in before the test ends (Volley holds later requests back)
		TestSupport.waitFor(new Preferences(app)::isRegistered);
		// Drops the model's in-memory state, so the widget below is read back from storage.
		model().clean();
		return ModelUtils.getWidgetById(WIDGET, model().getWidgets());
	}

	String preview(ConfigurationMainActivity configuration) {
		ImageView image = (ImageView) configuration.findViewById(R.id.widget_image);
		// Robolectric's bitmap description names what was drawn into the preview, so the test can
		// look for the picked ticker's or marker's resource name in it.
		return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getDescription();
	}

	@Test
	public void tickerListShowsTickersAndItsPickGoesIntoPreviewAndSavedWidget() {
		ActivityController<ConfigurationMainActivity> main = configuration();
		SelectTickerActivity list = open(main, R.id.public_action_select_ticker, SelectTickerActivity.class);
		// A fresh widget starts with ticker 2 selected, and because free is false its locked
		// tickers must show Unlock.
		List<View> rows = checkTickers(list, 2, false);
		rows.get(6).findViewById(R.id.public_action_select_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		// Row 6 of the list carries ticker id 7 back under SELECTED_TICKER_KEY; 0 is only the
		// default for a missing extra.
		assertEquals(7, shadowOf(list).getResultIntent().getIntExtra(SelectTickerActivity.SELECTED_TICKER_KEY, 0));
		ConfigurationMainActivity configuration = handBack(main, list);
		// The preview is redrawn from the returned ticker before the widget is saved.
		assertTrue(preview(configuration), preview(configuration).contains("ticker_7"));
		assertEquals(7, saveAndReload(configuration).getTicker().getId());
	}

	@Test
	public void markerGridShowsMarkersAndItsPickGoesIntoPreviewAndSavedWidget() {
		ActivityController<ConfigurationMainActivity> main = configuration();
		SelectMarkerActivity grid = open(main, R.id.public_action_select_marker, SelectMarkerActivity.class);
		// As with tickers, a fresh widget starts with marker 2 selected.
		List<View> cells = checkMarkers(grid, 2, false);
		cells.get(11).findViewById(R.id.public_action_select_button).performClick();
		// Cell 11 carries marker id 12.
		assertEquals(12, shadowOf(grid).getResultIntent().getIntExtra(SelectMarkerActivity.SELECTED_MARKER_KEY, 0));
		ConfigurationMainActivity configuration = handBack(main, grid);
		assertTrue(preview(configuration), preview(configuration).contains("marker_12"));
		assertEquals(12, saveAndReload(configuration).getMarker().getId());
	}

	@Test
	public void heartsStayLovedAfterTheModelReloads() {
		// The screens are started directly with item 2 as the current selection, without a
		// configuration screen.
		Intent toList = new Intent(app, SelectTickerActivity.class).putExtra(SelectTickerActivity.SELECTED_TICKER_KEY, 2);
		Intent toGrid = new Intent(app, SelectMarkerActivity.class).putExtra(SelectMarkerActivity.SELECTED_MARKER_KEY, 2);
		Activity list = Robolectric.buildActivity(SelectTickerActivity.class, toList).setup().get();
		// Row 4 is ticker 5, whose heart is tapped once and is expected to show the pressed
		// drawable at once.
		ImageView heart = (ImageView) row(list, R.id.list, 4).findViewById(R.id.public_image_heart);
		heart.performClick();
		assertEquals(R.drawable.heart_pressed, resId(heart));
		// Row 0's heart is tapped twice; the second tap takes ticker 1 back off the loved list,
		// which the "[5]" check below relies on.
		row(list, R.id.list, 0).findViewById(R.id.public_image_heart).performClick();
		row(list, R.id.list, 0).findViewById(R.id.public_image_heart).performClick();
		Activity grid = Robolectric.buildActivity(SelectMarkerActivity.class, toGrid).setup().get();
		// Cell 8 is marker 9.
		row(grid, R.id.grid, 8).findViewById(R.id.public_image_heart).performClick();

		// After the reload only ticker 5 and marker 9 must be loved, which shows the double tap
		// left nothing behind.
		model().clean();
		assertEquals("[5]", ids(model().getStatus().getLovedTickers()));
		assertEquals("[9]", ids(model().getStatus().getLovedMarkers()));
		// Newly built screens must draw the hearts from the stored loved lists.
		list = Robolectric.buildActivity(SelectTickerActivity.class, toList).setup().get();
		grid = Robolectric.buildActivity(SelectMarkerActivity.class, toGrid).setup().get();
		assertEquals(R.drawable.heart_pressed, resId((ImageView) row(list, R.id.list, 4).findViewById(R.id.public_image_heart)));
		assertEquals(R.drawable.heart, resId((ImageView) row(list, R.id.list, 0).findViewById(R.id.public_image_heart)));
		heart = (ImageView) row(grid, R.id.grid, 8).findViewById(R.id.public_image_heart);
		assertEquals(R.drawable.heart_pressed, resId(heart));
		// Tapping a loved heart again unloves it, and the reload shows that the removal was stored
		// too.
		heart.performClick();
		model().clean();
		assertEquals("[]", ids(model().getStatus().getLovedMarkers()));
	}

	static String ids(List<?> items) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object o : items) {
			// Any item that is not a Ticker is cast to Marker, so the list may hold only these two
			// types.
			ids.add(o instanceof Ticker ? ((Ticker) o).getId() : ((Marker) o).getId());
		}
		// Formats as List.toString does, for example "[5]", or "[]" when the list is empty.
		return ids.toString();
	}

	static List<TextView> texts(Activity activity) {
		// Each child of the container is one pattern row, and its text view shows the pattern
		// rendered for the due date.
		LinearLayout container = (LinearLayout) activity.findViewById(R.id.public_container_texts);
		List<TextView> texts = new ArrayList<TextView>();
		for (int i = 0; i < container.getChildCount(); i++) {
			texts.add((TextView) container.getChildAt(i).findViewById(R.id.public_text_date_pattern));
		}
		return texts;
	}

	@Test
	public void textListRendersEachPatternForTheDueDateAndReturnsThePick() {
		ActivityController<ConfigurationMainActivity> main = configuration();
		SelectTextActivity screen = open(main, R.id.public_action_select_text, SelectTextActivity.class);
		List<TextView> texts = texts(screen);
		// Six patterns are expected; the first shows the date in dd-MMM-yyyy form.
		assertEquals(6, texts.size());
		assertEquals(DateUtils.getString(due, "dd-MMM-yyyy") + " is the due date", texts.get(0).getText().toString());
		assertEquals("100 days to go", texts.get(3).getText().toString());
		// The last row is the "Nothing" choice. It is styled italic and gray and is marked as the
		// current selection, because the configuration screen sent no other text.
		TextView nothing = texts.get(5);
		assertEquals("Nothing", nothing.getText().toString());
		assertEquals(Typeface.ITALIC, nothing.getTypeface().getStyle());
		assertEquals(app.getColor(R.color.gray_m), nothing.getCurrentTextColor());
		View selectedMark = ((View) nothing.getParent()).findViewById(R.id.public_image_date_pattern_select);
		assertEquals(R.drawable.selected, resId((ImageView) selectedMark));

		((View) texts.get(3).getParent()).performClick();
		// Row 3 returns text id 4.
		assertEquals(4, shadowOf(screen).getResultIntent().getIntExtra(SelectTextActivity.SELECTED_TEXT_KEY, 0));
		ConfigurationMainActivity configuration = handBack(main, screen);
		// The configuration screen's preview text shows the pattern picked for the due date before
		// saving.
		assertEquals("100 days to go", ((TextView) configuration.findViewById(R.id.widget_text)).getText().toString());
		assertEquals(4, saveAndReload(configuration).getText().getId());
	}

	@Test
	public void datePatternPopupShowsExamplesAndItsPickRerendersTheTexts() {
		// The screen is opened with text 1 selected and the due date in DateUtils' default string
		// form.
		Intent intent = new Intent(app, SelectTextActivity.class).putExtra(SelectTextActivity.SELECTED_TEXT_KEY, 1)
				.putExtra(SelectTextActivity.DATE_KEY, DateUtils.getString(due));
		SelectTextActivity screen = Robolectric.buildActivity(SelectTextActivity.class, intent).setup().get();
		screen.findViewById(R.id.public_action_button_date_pattern).performClick();
		Intent toPopup = shadowOf(screen).getNextStartedActivityForResult().intent;
		DatePatternsPopupActivity popup = Robolectric.buildActivity(DatePatternsPopupActivity.class, toPopup).setup().get();
		LinearLayout rows = (LinearLayout) popup.findViewById(R.id.public_container_popup_date_patterns);
		// The popup lists 12 date patterns, each shown in capitals with an example for the due
		// date.
		assertEquals(12, rows.getChildCount());
		View last = rows.getChildAt(11);
		assertEquals("YYYY/MMM/DD", ((TextView) last.findViewById(R.id.public_text_date_pattern)).getText().toString());
		assertEquals("Example: " + DateUtils.getString(due, "yyyy/MMM/dd"),
				((TextView) last.findViewById(R.id.public_text_date_pattern_example)).getText().toString());
		for (int i = 0; i < 12; i++) {
			// Only row 3 is marked, the pattern stored in settings at the start of the test.
			assertEquals(i == 3 ? R.drawable.selected : R.drawable.unselected,
					resId((ImageView) rows.getChildAt(i).findViewById(R.id.public_image_date_pattern_select)));
		}
		// Row 10 is the pattern stored as yyyy/MM/dd.
		rows.getChildAt(10).findViewById(R.id.public_action_select_date_pattern).performClick();
		assertTrue(popup.isFinishing());
		// The result goes to the text screen with the started intent as the request, so it is
		// matched to that request.
		shadowOf(screen).receiveResult(toPopup, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());

		// The pick is already in the model's settings before any reload, and it survives
		// model().clean(), so it is stored as well.
		assertEquals("yyyy/MM/dd", model().getSettings().getDateFormat());
		model().clean();
		assertEquals("yyyy/MM/dd", model().getSettings().getDateFormat());
		List<TextView> texts = texts(screen);
		assertEquals(6, texts.size());
		// The text screen re-renders its rows in the new format once the result has arrived.
		assertEquals(DateUtils.getString(due, "yyyy/MM/dd") + " is the due date", texts.get(0).getText().toString());
	}

	@Test
	public void fullVersionFreesEveryItemAndShowsNoAds() {
		Intent toTexts = new Intent(app, SelectTextActivity.class).putExtra(SelectTextActivity.DATE_KEY, DateUtils.getString(due));
		// Before unlocking, the text screen's ad container holds one child, the banner.
		ViewGroup banner = (ViewGroup) Robolectric.buildActivity(SelectTextActivity.class, toTexts).setup().get().findViewById(R.id.public_ads_layout);
		assertEquals(1, banner.getChildCount());
		// Once updateKeys(-10) has run, every item must appear unlocked and no screen may show
		// ads.
		model().updateKeys(-10);
		Intent toList = new Intent(app, SelectTickerActivity.class).putExtra(SelectTickerActivity.SELECTED_TICKER_KEY, 2);
		Intent toGrid = new Intent(app, SelectMarkerActivity.class).putExtra(SelectMarkerActivity.SELECTED_MARKER_KEY, 2);
		Activity list = Robolectric.buildActivity(SelectTickerActivity.class, toList).setup().get();
		// With free true no row may show Unlock; picking row 0 returns item id 1.
		checkTickers(list, 2, true).get(0).findViewById(R.id.public_action_select_button).performClick();
		assertEquals(1, shadowOf(list).getResultIntent().getIntExtra(SelectTickerActivity.SELECTED_TICKER_KEY, 0));
		Activity grid = Robolectric.buildActivity(SelectMarkerActivity.class, toGrid).setup().get();
		checkMarkers(grid, 2, true).get(0).findViewById(R.id.public_action_select_button).performClick();
		assertEquals(1, shadowOf(grid).getResultIntent().getIntExtra(SelectMarkerActivity.SELECTED_MARKER_KEY, 0));
		// A new text screen is built after the change, so it reads the unlocked state when it is
		// created.
		Activity texts = Robolectric.buildActivity(SelectTextActivity.class, toTexts).setup().get();
		for (Activity screen : new Activity[] {list, grid, texts}) {
			ViewGroup ads = (ViewGroup) screen.findViewById(R.id.public_ads_layout);
			// Each screen hides its ad container and leaves it empty.
			assertEquals(View.GONE, ads.getVisibility());
			assertEquals(0, ads.getChildCount());
		}
	}
}
