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
import com.rendalio.tickers.foreground.billing.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<SettingsActivity> controller;
	private SettingsActivity settings;
	private Intent started;

	@Before
	@After
	public void unpaid() {
		IabHelper.testPurchase = null;
	}

	@Test
	public void unpaidBillingBuysNothing() {
		openSettings();
		Activity collect = popup(R.id.public_action_settings_collect_keys, CollectKeysPopupActivity.class);
		collect.findViewById(R.id.public_button_buy_six_keys).performClick();
		assertUnpaid(collect);
		controller.resume();

		Activity unlock = popup(R.id.public_action_settings_unlock_all, UnlockAllPopupActivity.class);
		unlock.findViewById(R.id.public_button_unlock_all).performClick();
		assertUnpaid(unlock);
	}

	@Test
	public void paidSixKeysAddSixAndShowTheCount() {
		openSettings();
		Activity collect = popup(R.id.public_action_settings_collect_keys, CollectKeysPopupActivity.class);
		collect.findViewById(R.id.public_button_buy_six_keys).performClick();
		IabHelper.testPurchase = new Purchase(AbstractBillingActivity.PRODUCT_SIX_KEYS);
		shadowOf(collect).callOnActivityResult(10002, Activity.RESULT_OK, new Intent());

		assertEquals(8, storedKeys());
		assertTrue(shadowOf(collect).getResultIntent().getBooleanExtra(CollectKeysPopupActivity.PURCHASED_SIX_KEYS_OK, false));
		back(collect);
		assertEquals("x8", ((TextView) settings.findViewById(R.id.public_action_settings_num_of_available_keys)).getText().toString());
		assertNull(IabHelper.testPurchase);
	}

	@Test
	public void paidUnlockAllHidesTheKeysSection() {
		openSettings();
		Activity unlock = popup(R.id.public_action_settings_unlock_all, UnlockAllPopupActivity.class);
		IabHelper.testPurchase = new Purchase(AbstractBillingActivity.PRODUCT_UNLOCK_ALL);
		unlock.findViewById(R.id.public_button_unlock_all).performClick();

		assertEquals(-10, storedKeys());
		assertTrue(shadowOf(unlock).getResultIntent().getBooleanExtra(UnlockAllPopupActivity.PURCHASED_ALL_APP_OK, false));
		back(unlock);
		assertEquals(View.GONE, settings.findViewById(R.id.public_settings_keys_section).getVisibility());
	}

	@Test
	public void ownedPurchasesAreRestoredWhenAPopupOpens() {
		IabHelper.testPurchase = new Purchase(AbstractBillingActivity.PRODUCT_SIX_KEYS);
		Activity collect = Robolectric.buildActivity(CollectKeysPopupActivity.class, fromSettings(CollectKeysPopupActivity.class)).setup().get();
		assertEquals(8, storedKeys());
		assertTrue(collect.isFinishing());
		Robolectric.buildActivity(CollectKeysPopupActivity.class, fromSettings(CollectKeysPopupActivity.class)).setup();
		assertEquals(8, storedKeys());

		IabHelper.testPurchase = new Purchase(AbstractBillingActivity.PRODUCT_UNLOCK_ALL);
		Activity unlock = Robolectric.buildActivity(UnlockAllPopupActivity.class, fromSettings(UnlockAllPopupActivity.class)).setup().get();
		assertEquals(-10, storedKeys());
		assertTrue(unlock.isFinishing());
	}

	private Intent fromSettings(Class<? extends Activity> popup) {
		return new Intent(app, popup).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	private void openSettings() {
		Intent intent = new Intent(app, SettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
		settings = controller.get();
	}

	private <T extends Activity> T popup(int row, Class<T> type) {
		settings.findViewById(row).performClick();
		started = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), started.getComponent().getClassName());
		controller.pause();
		return Robolectric.buildActivity(type, started).setup().get();
	}

	private void back(Activity popup) {
		assertTrue(popup.isFinishing());
		shadowOf(settings).receiveResult(started, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		controller.resume();
	}

	private void assertUnpaid(Activity popup) {
		assertEquals("If you want to purchase, please try later", ShadowToast.getTextOfLatestToast());
		assertFalse(popup.isFinishing());
		assertEquals(2, storedKeys());
		ShadowToast.reset();
	}

	private int storedKeys() {
		Model.getInstance(app).clean();
		return Model.getInstance(app).getKeys();
	}
}
