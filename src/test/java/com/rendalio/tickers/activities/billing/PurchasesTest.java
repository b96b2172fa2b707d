/*
 * Robolectric tests for the in-app purchase paths that start from the settings screen. They cover
 * the six-keys and unlock-all popups, and the purchases owned before a popup opens. PaidStore
 * replaces the billing helper only in tests marked with @Config(shadows = PaidStore.class). Its
 * static purchase field decides whether a flow succeeds and what the inventory reports. Each test
 * opens settings, clicks a row to start a popup for a result, and builds that popup from the
 * recorded intent. The popup's result is then fed back to settings so the key count and keys
 * section can be checked.
 */
package com.rendalio.tickers.activities.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.SettingsActivity;
import com.rendalio.tickers.activities.popups.CollectKeysPopupActivity;
import com.rendalio.tickers.activities.popups.UnlockAllPopupActivity;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.foreground.billing.IabHelper;
import com.rendalio.tickers.foreground.billing.IabResult;
import com.rendalio.tickers.foreground.billing.Inventory;
import com.rendalio.tickers.foreground.billing.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

	/**
	 * All stored state checked here goes through the Robolectric application context: the Model
	 * key count and the settings views.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Kept so tests can pause settings while a popup covers it and resume it once the popup's
	 * result has been delivered.
	 */
	private ActivityController<SettingsActivity> controller;
	private SettingsActivity settings;
	/**
	 * The intent settings last started for a result, saved by popup() so back() can deliver the
	 * result against the same request.
	 */
	private Intent started;

	/**
	 * The store as test code alone makes it: while purchase is set, a purchase flow succeeds with it
	 * and the inventory holds it; consuming it clears it. Unset, it answers unpaid as the stand-in does.
	 */
	@Implements(IabHelper.class)
	public static class PaidStore {
		/**
		 * Static, so it outlives a single test and is shared with any other class that installs
		 * this shadow. unpaid() and the other classes' teardowns reset it for that reason.
		 */
		public static Purchase purchase;

		/**
		 * Answers at once with an OK result, so the popup's inventory check finishes inside its
		 * own setup.
		 */
		@Implementation
		protected void queryInventoryAsync(IabHelper.QueryInventoryFinishedListener listener) {
			// Copies the field at query time, so a later consume that nulls the field doesn't
			// change what this inventory reports.
			final Purchase owned = purchase;
			listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory refresh successful."), new Inventory() {
				@Override
				public boolean hasPurchase(String sku) {
					return owned != null && owned.getSku().equals(sku);
				}

				@Override
				public Purchase getPurchase(String sku) {
					return hasPurchase(sku) ? owned : null;
				}
			});
		}

		@Implementation
		protected void launchPurchaseFlow(Activity activity, String sku, int requestCode, IabHelper.OnIabPurchaseFinishedListener listener) {
			// A null purchase produces a FAILED result with a null purchase, which the popups
			// treat as an unpaid attempt.
			listener.onIabPurchaseFinished(new IabResult(purchase == null ? IabResult.FAILED : IabResult.OK, "Purchase flow"), purchase);
		}

		@Implementation
		protected void consumeAsync(Purchase consumed, IabHelper.OnConsumeFinishedListener listener) {
			// Cleared before the listener runs, so an immediate second query or flow finds nothing
			// owned.
			purchase = null;
			listener.onConsumeFinished(consumed, new IabResult(IabResult.OK, "Consumed"));
		}
	}

	/**
	 * Runs both before and after each test because the static field is shared, so no test inherits
	 * a purchase from any other.
	 */
	@Before
	@After
	public void unpaid() {
		PaidStore.purchase = null;
	}

	/**
	 * No PaidStore shadow is installed here, so both buy buttons go through the unshadowed billing
	 * path and must leave the key count at 2.
	 */
	@Test
	public void unpaidBillingBuysNothing() {
		openSettings();
		Activity collect = popup(R.id.public_action_settings_collect_keys, CollectKeysPopupActivity.class);
		collect.findViewById(R.id.public_button_buy_six_keys).performClick();
		assertUnpaid(collect);
		// Settings was paused by popup(), and resuming it puts it back in the state a user would
		// return to before the second row is clicked.
		controller.resume();

		Activity unlock = popup(R.id.public_action_settings_unlock_all, UnlockAllPopupActivity.class);
		unlock.findViewById(R.id.public_button_unlock_all).performClick();
		assertUnpaid(unlock);
	}

	@Test
	@Config(shadows = PaidStore.class)
	public void paidSixKeysAddSixAndShowTheCount() {
		openSettings();
		Activity collect = popup(R.id.public_action_settings_collect_keys, CollectKeysPopupActivity.class);
		collect.findViewById(R.id.public_button_buy_six_keys).performClick();
		// The click above ran while purchase was null, so that flow failed. The purchase set now
		// is found when the activity result below is handled.
		PaidStore.purchase = new Purchase(AbstractBillingActivity.PRODUCT_SIX_KEYS);
		shadowOf(collect).callOnActivityResult(10002, Activity.RESULT_OK, new Intent());

		// 2 starting keys plus 6 bought gives 8.
		assertEquals(8, storedKeys());
		assertTrue(shadowOf(collect).getResultIntent().getBooleanExtra(CollectKeysPopupActivity.PURCHASED_SIX_KEYS_OK, false));
		back(collect);
		assertEquals("x8", ((TextView) settings.findViewById(R.id.public_action_settings_num_of_available_keys)).getText().toString());
		// A null field shows consumeAsync ran on the bought purchase.
		assertNull(PaidStore.purchase);
	}

	@Test
	@Config(shadows = PaidStore.class)
	public void paidUnlockAllHidesTheKeysSection() {
		openSettings();
		Activity unlock = popup(R.id.public_action_settings_unlock_all, UnlockAllPopupActivity.class);
		// Set before the click so launchPurchaseFlow reports OK with an unlock-all purchase
		// straight away.
		PaidStore.purchase = new Purchase(AbstractBillingActivity.PRODUCT_UNLOCK_ALL);
		unlock.findViewById(R.id.public_button_unlock_all).performClick();

		// -10 is the key count this code stores once unlock-all is bought, and the other tests
		// check for the same value.
		assertEquals(-10, storedKeys());
		assertTrue(shadowOf(unlock).getResultIntent().getBooleanExtra(UnlockAllPopupActivity.PURCHASED_ALL_APP_OK, false));
		back(unlock);
		assertEquals(View.GONE, settings.findViewById(R.id.public_settings_keys_section).getVisibility());
	}

	@Test
	@Config(shadows = PaidStore.class)
	public void ownedPurchasesAreRestoredWhenAPopupOpens() {
		// Set before the popup is built, so its inventory query during setup already finds the
		// six-keys purchase.
		PaidStore.purchase = new Purchase(AbstractBillingActivity.PRODUCT_SIX_KEYS);
		Activity collect = Robolectric.buildActivity(CollectKeysPopupActivity.class, fromSettings(CollectKeysPopupActivity.class)).setup().get();
		assertEquals(8, storedKeys());
		// Applying the owned purchase finishes the popup without any click.
		assertTrue(collect.isFinishing());
		// The purchase was consumed by the first open, so this second open finds nothing and the
		// count stays at 8 rather than 14.
		Robolectric.buildActivity(CollectKeysPopupActivity.class, fromSettings(CollectKeysPopupActivity.class)).setup();
		assertEquals(8, storedKeys());

		PaidStore.purchase = new Purchase(AbstractBillingActivity.PRODUCT_UNLOCK_ALL);
		Activity unlock = Robolectric.buildActivity(UnlockAllPopupActivity.class, fromSettings(UnlockAllPopupActivity.class)).setup().get();
		assertEquals(-10, storedKeys());
		assertTrue(unlock.isFinishing());
	}

	private Intent fromSettings(Class<? extends Activity> popup) {
		// Built with the same flag settings uses, so a popup opened directly sees the intent it
		// gets in the app.
		return new Intent(app, popup).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	private void openSettings() {
		Intent intent = new Intent(app, SettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
		settings = controller.get();
	}

	/**
	 * Clicks a settings row, checks it started the expected popup class, then builds that popup
	 * from the recorded intent. Settings is paused first, as it is while a popup covers it.
	 */
	private <T extends Activity> T popup(int row, Class<T> type) {
		settings.findViewById(row).performClick();
		started = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), started.getComponent().getClassName());
		controller.pause();
		return Robolectric.buildActivity(type, started).setup().get();
	}

	/**
	 * Requires the popup to have finished, then hands its result code and data to settings through
	 * the saved intent. It resumes settings so the screen redraws from the new state.
	 */
	private void back(Activity popup) {
		assertTrue(popup.isFinishing());
		shadowOf(settings).receiveResult(started, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		controller.resume();
	}

	/**
	 * An unpaid attempt shows the retry toast, keeps the popup open and leaves the default 2 keys.
	 * The toast history is reset so the next check sees only new toasts.
	 */
	private void assertUnpaid(Activity popup) {
		assertEquals("If you want to purchase, please try later", ShadowToast.getTextOfLatestToast());
		assertFalse(popup.isFinishing());
		assertEquals(2, storedKeys());
		ShadowToast.reset();
	}

	/**
	 * Every key check in this class reads through here, from the shared Model instance, with
	 * clean() called first.
	 */
	private int storedKeys() {
		Model.getInstance(app).clean();
		return Model.getInstance(app).getKeys();
	}
}
