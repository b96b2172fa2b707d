/*
 * Robolectric tests for the popups opened from locked items on the ticker list and marker grid.
 * These cover unlocking one item with a key, the empty-key state, collecting more keys, and
 * unlocking everything. Each test builds a selection screen, taps a locked item's select button to
 * start its popup for a result, and builds that popup from the recorded intent. Results are fed
 * back through feed(), and the screen, popup text and stored Model are then checked. Purchases use
 * PaidStore from PurchasesTest, whose static purchase field is reset after every test here.
 */
package com.rendalio.tickers.activities.popups;

import static com.rendalio.tickers.activities.SelectionScreensTest.checkMarkers;
import static com.rendalio.tickers.activities.SelectionScreensTest.checkTickers;
import static com.rendalio.tickers.activities.SelectionScreensTest.model;
import static com.rendalio.tickers.activities.SelectionScreensTest.resId;
import static com.rendalio.tickers.activities.SelectionScreensTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.SelectMarkerActivity;
import com.rendalio.tickers.activities.SelectTickerActivity;
import com.rendalio.tickers.activities.billing.PurchasesTest.PaidStore;
import com.rendalio.tickers.foreground.billing.Purchase;
import com.rendalio.tickers.utils.ModelUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnlockPopupsTest {

	final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		// PaidStore.purchase is static and shared with PurchasesTest, so it is cleared after each
		// test.
		PaidStore.purchase = null;
	}

	ActivityController<SelectTickerActivity> tickers() {
		// Both screens open with item 2 as the current selection.
		Intent intent = new Intent(app, SelectTickerActivity.class).putExtra(SelectTickerActivity.SELECTED_TICKER_KEY, 2);
		return Robolectric.buildActivity(SelectTickerActivity.class, intent).setup();
	}

	ActivityController<SelectMarkerActivity> markers() {
		Intent intent = new Intent(app, SelectMarkerActivity.class).putExtra(SelectMarkerActivity.SELECTED_MARKER_KEY, 2);
		return Robolectric.buildActivity(SelectMarkerActivity.class, intent).setup();
	}

	/** Taps the item's select button on a list or grid: a locked one opens its popup for a result. */
	static ShadowActivity.IntentForResult tapLocked(ActivityController<? extends Activity> screen, int listId, int index, Class<?> popup, int request) {
		// Request code 1 is expected for tickers and 3 for markers. The screen is paused after the
		// start, as it is while a popup covers it.
		row(screen.get(), listId, index).findViewById(R.id.public_action_select_button).performClick();
		ShadowActivity.IntentForResult started = shadowOf(screen.get()).getNextStartedActivityForResult();
		assertEquals(popup.getName(), started.intent.getComponent().getClassName());
		assertEquals(request, started.requestCode);
		screen.pause();
		return started;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void feed(ActivityController<? extends Activity> to, Intent started, Activity from) {
		assertTrue(from.isFinishing());
		// Requires the popup to have finished and resumes the receiver after the result, the same
		// pattern as PurchasesTest.back.
		shadowOf(to.get()).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		to.resume();
	}

	@Test
	public void lockedTickerUnlocksWithOneKeyAndTheListShowsItSelected() {
		ActivityController<SelectTickerActivity> list = tickers();
		Intent started = tapLocked(list, R.id.list, 0, UnlockTickerPopupActivity.class, 1).intent;
		// Row 0 of the list is ticker 1.
		assertEquals(1, started.getIntExtra(UnlockTickerPopupActivity.TICKER_ID_KEY, 0));
		UnlockTickerPopupActivity popup = Robolectric.buildActivity(UnlockTickerPopupActivity.class, started).setup().get();
		// The last field is the available key count: 2 by default.
		assertEquals("Flowers Studio Maple 2012 2", text(popup, R.id.public_text_ticker_name) + " " + text(popup, R.id.public_text_ticker_designer)
				+ " " + text(popup, R.id.public_text_ticker_year) + " " + text(popup, R.id.public_num_of_available_keys));
		popup.findViewById(R.id.public_button_unclock).performClick();
		assertTrue(shadowOf(popup).getResultIntent().getBooleanExtra(UnlockTickerPopupActivity.TICKER_WAS_UNLOCKED, false));
		feed(list, started, popup);
		List<View> rows = checkTickers(list.get(), 1, false);
		rows.get(0).findViewById(R.id.public_action_select_button).performClick();
		assertEquals(1, shadowOf(list.get()).getResultIntent().getIntExtra(SelectTickerActivity.SELECTED_TICKER_KEY, 0));

		model().clean();
		// Unlocking spent one key: 2 becomes 1.
		assertEquals(1, model().getKeys());
		assertFalse(ModelUtils.getTickerById(1, model().getTickers()).isLocked());
	}

	@Test
	public void lockedMarkerUnlocksWithOneKeyAndTheGridShowsItSelected() {
		ActivityController<SelectMarkerActivity> grid = markers();
		// Cell 0 of the grid is marker 1, opened with request code 3.
		Intent started = tapLocked(grid, R.id.grid, 0, UnlockMarkerPopupActivity.class, 3).intent;
		assertEquals(1, started.getIntExtra(UnlockMarkerPopupActivity.MARKER_ID_KEY, 0));
		UnlockMarkerPopupActivity popup = Robolectric.buildActivity(UnlockMarkerPopupActivity.class, started).setup().get();
		assertEquals("Butterfly Studio Maple 2012 2", text(popup, R.id.public_text_marker_name) + " " + text(popup, R.id.public_text_marker_designer)
				+ " " + text(popup, R.id.public_text_marker_year) + " " + text(popup, R.id.public_num_of_available_keys));
		popup.findViewById(R.id.public_button_unclock).performClick();
		assertTrue(shadowOf(popup).getResultIntent().getBooleanExtra(UnlockMarkerPopupActivity.MARKER_WAS_UNLOCKED, false));
		feed(grid, started, popup);
		List<View> cells = checkMarkers(grid.get(), 1, false);
		cells.get(0).findViewById(R.id.public_action_select_button).performClick();
		assertEquals(1, shadowOf(grid.get()).getResultIntent().getIntExtra(SelectMarkerActivity.SELECTED_MARKER_KEY, 0));

		model().clean();
		// One key is spent, the same as for a ticker.
		assertEquals(1, model().getKeys());
		assertFalse(ModelUtils.getMarkerById(1, model().getMarkers()).isLocked());
	}

	@Test
	public void afterTheLastKeyTheUnlockButtonIsGreyAndDoesNothing() {
		// Sets the count to exactly 1, so the first unlock spends the last key.
		model().updateKeys(1);
		Activity last = Robolectric.buildActivity(UnlockTickerPopupActivity.class, tapLocked(tickers(), R.id.list, 0, UnlockTickerPopupActivity.class, 1).intent).setup().get();
		// With a key left, the unlock button has the blue pressable background and the unlock goes
		// through.
		assertEquals(R.drawable.button_blue_pressable, shadowOf(last.findViewById(R.id.public_button_unclock).getBackground()).getCreatedFromResId());
		last.findViewById(R.id.public_button_unclock).performClick();
		assertTrue(last.isFinishing());
		// Both popups are opened after the last key is spent: ticker row 2 (ticker 3, checked
		// below) and marker cell 0.
		Activity[] popups = {
				Robolectric.buildActivity(UnlockTickerPopupActivity.class, tapLocked(tickers(), R.id.list, 2, UnlockTickerPopupActivity.class, 1).intent).setup().get(),
				Robolectric.buildActivity(UnlockMarkerPopupActivity.class, tapLocked(markers(), R.id.grid, 0, UnlockMarkerPopupActivity.class, 3).intent).setup().get()};
		for (Activity popup : popups) {
			assertEquals("0", text(popup, R.id.public_num_of_available_keys));
			View unlock = popup.findViewById(R.id.public_button_unclock);
			// With 0 keys, the button has the grey shape, and tapping it neither unlocks nor
			// finishes.
			assertEquals(R.drawable.shape_gray_button, shadowOf(unlock.getBackground()).getCreatedFromResId());
			unlock.performClick();
			assertFalse(popup.isFinishing());
		}
		model().clean();
		assertEquals(0, model().getKeys());
		// Nothing was unlocked after the keys ran out.
		assertTrue(ModelUtils.getTickerById(3, model().getTickers()).isLocked());
		assertTrue(ModelUtils.getMarkerById(1, model().getMarkers()).isLocked());
	}

	@Test
	@Config(shadows = PaidStore.class)
	public void collectedKeysRefreshTheCountInBothPopups() {
		ActivityController<?>[] popups = {
				Robolectric.buildActivity(UnlockTickerPopupActivity.class, tapLocked(tickers(), R.id.list, 0, UnlockTickerPopupActivity.class, 1).intent).setup(),
				Robolectric.buildActivity(UnlockMarkerPopupActivity.class, tapLocked(markers(), R.id.grid, 0, UnlockMarkerPopupActivity.class, 3).intent).setup()};
		// The count starts at the default 2 and rises by 6 per pass: 8 after the ticker popup and
		// 14 after the marker popup.
		int keys = 2;
		for (ActivityController<?> popup : popups) {
			popup.get().findViewById(R.id.public_button_collect_keys).performClick();
			Intent started = shadowOf(popup.get()).getNextStartedActivityForResult().intent;
			assertEquals(CollectKeysPopupActivity.class.getName(), started.getComponent().getClassName());
			popup.pause();
			// Set before the collect popup is built, so its inventory query during setup finds the
			// purchase. Consuming it clears the field, so it is set again on each pass.
			PaidStore.purchase = new Purchase("six_keys");
			Activity collect = Robolectric.buildActivity(CollectKeysPopupActivity.class, started).setup().get();
			keys += 6;
			feed((ActivityController<? extends Activity>) popup, started, collect);
			// After the result is fed back and the popup resumes, it shows the new count.
			assertEquals(String.valueOf(keys), text(popup.get(), R.id.public_num_of_available_keys));
		}
		model().clean();
		assertEquals(14, model().getKeys());
	}

	@Test
	@Config(shadows = PaidStore.class)
	public void unlockAllFromEitherPopupFreesEverythingAndRemovesAds() {
		checkTickers(unlockAll(tickers(), R.id.list, UnlockTickerPopupActivity.class, 1), 2, true);
		// Puts the count back to 2 so the marker run starts from the same count as the ticker run,
		// not from -10.
		model().updateKeys(2);
		checkMarkers(unlockAll(markers(), R.id.grid, UnlockMarkerPopupActivity.class, 3), 2, true);
	}

	/** From a list or grid: a locked item's popup, its unlock-all button, a test purchase, the results fed back. */
	Activity unlockAll(ActivityController<? extends Activity> list, int listId, Class<? extends Activity> popupClass, int request) {
		Activity lastList = list.get();
		// Before the purchase, the ads layout holds one child.
		assertEquals(1, ((ViewGroup) lastList.findViewById(R.id.public_ads_layout)).getChildCount());
		Intent toPopup = tapLocked(list, listId, 0, popupClass, request).intent;
		ActivityController<? extends Activity> popup = Robolectric.buildActivity(popupClass, toPopup).setup();
		popup.get().findViewById(R.id.public_button_unlock_all).performClick();
		Intent toBuy = shadowOf(popup.get()).getNextStartedActivityForResult().intent;
		assertEquals(UnlockAllPopupActivity.class.getName(), toBuy.getComponent().getClassName());
		popup.pause();
		Activity buy = Robolectric.buildActivity(UnlockAllPopupActivity.class, toBuy).setup().get();
		// Set only after the buy popup is built, so its setup query finds nothing owned and the
		// purchase comes from the click below.
		PaidStore.purchase = new Purchase("unlock_all");
		buy.findViewById(R.id.public_button_unlock_all).performClick();
		assertEquals(-10, model().getKeys());
		// Results pass back in order: from the buy popup to the item popup, then from the item
		// popup to the list. The item popup must have finished on receiving its result.
		feed(popup, toBuy, buy);
		feed(list, toPopup, popup.get());

		Intent success = shadowOf(lastList).getNextStartedActivity();
		// Receiving the result makes the list start the unlock-all success screen, hide the ads
		// layout and empty it.
		assertEquals(UnlockAllPopupSuccessActivity.class.getName(), success.getComponent().getClassName());
		ViewGroup ads = (ViewGroup) lastList.findViewById(R.id.public_ads_layout);
		assertEquals(View.GONE, ads.getVisibility());
		assertEquals(0, ads.getChildCount());
		Activity shown = Robolectric.buildActivity(UnlockAllPopupSuccessActivity.class, success).setup().get();
		shown.findViewById(R.id.public_button_continue).performClick();
		assertTrue(shown.isFinishing());
		// Cleared so a later popup in the same test doesn't find an owned unlock-all during its
		// inventory query.
		PaidStore.purchase = null;
		return lastList;
	}

	@Test
	public void unpaidUnlockAllKeepsThePopupOpenAndTheItemsLocked() {
		// No PaidStore shadow here, so the buy goes through the unshadowed billing path.
		Activity buy = Robolectric.buildActivity(UnlockAllPopupActivity.class, new Intent(app, UnlockAllPopupActivity.class)).setup().get();
		buy.findViewById(R.id.public_button_unlock_all).performClick();
		assertFalse(buy.isFinishing());
		// No result intent is set, and the count stays at the default 2.
		assertNull(shadowOf(buy).getResultIntent());
		assertEquals("If you want to purchase, please try later", ShadowToast.getTextOfLatestToast());
		assertEquals(2, model().getKeys());
	}
}
