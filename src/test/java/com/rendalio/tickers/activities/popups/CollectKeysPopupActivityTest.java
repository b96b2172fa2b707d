/*
 * Robolectric tests for the collect-keys popup's free ways to earn keys: rating, sharing,
 * installing another app, and the survey row. Each test opens the popup through open(), which
 * builds a fresh resumed instance with the settings screen's intent. It does some action, then
 * reopens the popup to check that each reward is granted once and its row stays greyed. Key counts
 * and flags are read back from the shared Model, and greyed rows are recognised by a missing click
 * listener and a light grey line background.
 */
package com.rendalio.tickers.activities.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import com.rendalio.tickers.R;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.db.model.Settings;
import com.sromku.sdk.Preferences;
import com.sromku.simple.fb.SimpleFacebook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CollectKeysPopupActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private CollectKeysPopupActivity popup;

	@Before
	public void setUp() throws Exception {
		// Reflection clears SimpleFacebook's static mInstance so each test starts without an
		// instance created by an earlier test.
		Field instance = SimpleFacebook.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void rateAddsSixKeysOnceAndOpensTheStore() {
		open();
		popup.findViewById(R.id.public_button_rate).performClick();

		// The default 2 keys plus 6 for rating gives 8.
		assertEquals(8, keys());
		assertTrue(storedSettings().isRated());
		assertEquals(Uri.parse("market://details?id=com.rendalio.tickers"), shadowOf(popup).getNextStartedActivity().getData());
		assertGreyed(R.id.public_button_rate, R.id.public_button_unclock_line_rate);
		open();
		assertGreyed(R.id.public_button_rate, R.id.public_button_unclock_line_rate);
		// A second tap on the greyed button must not pay again, so the count stays at 8.
		popup.findViewById(R.id.public_button_rate).performClick();
		assertEquals(8, keys());
	}

	@Test
	public void shareAddsSixKeysOnceWhenThePostIsPublished() {
		open();
		popup.findViewById(R.id.public_button_share_facebook).performClick();

		assertEquals(app.getString(R.string._1_key_shared_successfully), ShadowToast.getTextOfLatestToast());
		// Sharing pays 6 as well: 2 becomes 8.
		assertEquals(8, keys());
		assertTrue(storedSettings().isShared());
		assertGreyed(R.id.public_button_share_facebook, R.id.public_button_unclock_line_share_facebook);
		open();
		assertGreyed(R.id.public_button_share_facebook, R.id.public_button_unclock_line_share_facebook);
	}

	@Test
	public void installedOtherAppAddsThreeKeysOnceWhenThePopupOpens() {
		open();
		// Nothing is paid before the other app is present.
		assertEquals(2, keys());
		popup.findViewById(R.id.public_button_install_app).performClick();
		// While the other app is missing, the button only opens its store page.
		assertEquals(Uri.parse("market://details?id=com.rendalio.enfree.duedate"), shadowOf(popup).getNextStartedActivity().getData());

		// Registers a main activity with a MAIN/LAUNCHER filter in the shadow package manager,
		// which is how the popup can now find the other app installed.
		ComponentName main = new ComponentName("com.rendalio.enfree.duedate", "com.rendalio.enfree.duedate.MainActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		open();

		// The install reward is 3: 2 becomes 5, and it is paid when the popup opens, not on a
		// click.
		assertEquals(5, keys());
		assertEquals(app.getString(R.string.other_app_is_installed), ShadowToast.getTextOfLatestToast());
		assertTrue(storedSettings().isOtherAppInstalled());
		assertGreyed(R.id.public_button_install_app, R.id.public_button_unclock_line_install_app);
		popup.findViewById(R.id.public_button_install_app).performClick();
		// Once greyed, the install button starts nothing at all.
		assertNull(shadowOf(popup).getNextStartedActivity());
		open();
		// Reopening with the app still present must not pay a second time.
		assertEquals(5, keys());
	}

	@Test
	public void surveyRowShowsOnlyWhenTheSurveyIsEnabled() {
		open();
		// The survey row and its separator stay hidden until the survey preference is enabled.
		assertEquals(View.GONE, popup.findViewById(R.id.survey_layout).getVisibility());
		assertEquals(View.GONE, popup.findViewById(R.id.survey_separator).getVisibility());

		new Preferences(app).enableSurvey();
		open();
		assertEquals(View.VISIBLE, popup.findViewById(R.id.survey_layout).getVisibility());
		assertEquals(View.VISIBLE, popup.findViewById(R.id.survey_separator).getVisibility());

		// recreated (rotated) while the survey was open: its result comes before onResume
		popup = Robolectric.buildActivity(CollectKeysPopupActivity.class, popup.getIntent()).create().start().get();
		// The result is delivered after create and start but before resume, which is the order a
		// recreated activity gets it. The row must already be greyed by then.
		popup.onActivityResult(8, Activity.RESULT_OK, new Intent().putExtra("answered", true));
		assertFalse(popup.findViewById(R.id.public_button_survey_six_keys).hasOnClickListeners());
	}

	/** Opens the popup with the intent the settings screen sends it. */
	private void open() {
		Intent intent = new Intent(app, CollectKeysPopupActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// setup() takes the popup through create, start and resume. Each call replaces popup, so
		// later assertions see the newest instance.
		popup = Robolectric.buildActivity(CollectKeysPopupActivity.class, intent).setup().get();
	}

	/**
	 * A row counts as greyed when its button has no click listener and its line shows
	 * gray_very_light. The cast requires that background to be a plain ColorDrawable.
	 */
	private void assertGreyed(int button, int line) {
		assertFalse(popup.findViewById(button).hasOnClickListeners());
		assertEquals(app.getColor(R.color.gray_very_light), ((ColorDrawable) popup.findViewById(line).getBackground()).getColor());
	}

	/**
	 * Key counts and settings flags are both read from the shared Model after calling clean().
	 */
	private int keys() {
		Model.getInstance(app).clean();
		return Model.getInstance(app).getKeys();
	}

	private Settings storedSettings() {
		Model.getInstance(app).clean();
		return Model.getInstance(app).getSettings();
	}
}
