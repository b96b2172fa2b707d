/*
 * Tests the settings screen with Robolectric: how it is reached from the main screens, its popups
 * for notifications, date pattern and language, and its remaining rows. Popups are started for a
 * result. popup() records the started intent in `started`, and back() hands the popup's result to
 * the screen with that intent, then resumes the screen. Stored values are checked through
 * reloadedSettings(), which reloads the model from the database. Date pattern and language changes
 * must also send a WIDGET_UPDATE broadcast to WidgetProvider.
 */
package com.rendalio.tickers.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.popups.CreditsPopupActivity;
import com.rendalio.tickers.activities.popups.DatePatternsPopupActivity;
import com.rendalio.tickers.activities.popups.HowToUsePopupActivity;
import com.rendalio.tickers.activities.popups.LanguagePopupActivity;
import com.rendalio.tickers.activities.popups.NotificationsPopupActivity;
import com.rendalio.tickers.common.SharedObject;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.db.model.Settings;
import com.rendalio.tickers.db.model.Widget;
import com.rendalio.tickers.db.model.enums.NotificationsEnum;
import com.rendalio.tickers.utils.DateUtils;
import com.rendalio.tickers.widget.WidgetProvider;
import com.sromku.simple.fb.SimpleFacebook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The default locale when the test instance is created, put back after each test.
	 */
	private final Locale locale = Locale.getDefault();
	/**
	 * Replaced on every open(); popup() and back() pause and resume whichever screen was built
	 * last.
	 */
	private ActivityController<SettingsActivity> controller;
	private SettingsActivity settings;
	/**
	 * The intent that popup() last saw started for a result; back() needs it so the result is
	 * matched to that request.
	 */
	private Intent started;

	@Before
	public void setUp() throws Exception {
		SdkServer.shared();
		// Clears the library's static singleton field by reflection, so each test starts with a
		// fresh login and post state.
		Field instance = SimpleFacebook.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void tearDown() {
		// Puts back the default locale, so that a locale change made during a test does not carry
		// into the next one.
		Locale.setDefault(locale);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void settingsButtonOfEveryMainScreenOpensSettings() throws Exception {
		Model model = Model.getInstance(app);
		// Widget id 5 is bound so the configuration screen in the list below gets a widget id the
		// manager knows.
		shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(5, new ComponentName(app, WidgetProvider.class));
		Intent[] screens = {
				new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, ConfigurationMainActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5),
				new Intent(app, SelectTickerActivity.class).putExtra("SELECTED_TICKER_KEY", model.getTickers().get(0).getId()),
				new Intent(app, SelectMarkerActivity.class).putExtra("SELECTED_MARKER_KEY", model.getMarkers().get(0).getId()),
				new Intent(app, SelectTextActivity.class).putExtra("SELECTED_TEXT_KEY", model.getTexts().get(0).getId()).putExtra("DATE_KEY", DateUtils.getString(new Date()))};
		for (Intent screen : screens) {
			// Each activity class is taken from the intent's component, so one loop can build all
			// four screens.
			Class<Activity> type = (Class<Activity>) Class.forName(screen.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(type, screen).setup().get();
			activity.findViewById(R.id.public_action_button_settings).performClick();
			// Settings is started with a plain startActivity, not for a result.
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void notificationsPopupListsTheChoicesAndStoresThePickedOne() {
		open();
		Activity popup = popup(R.id.public_action_settings_notifications, NotificationsPopupActivity.class);
		ViewGroup rows = popup.findViewById(R.id.public_container_popup_notifications);
		// The popup lists three choices, and "Once a day" is marked as the stored default.
		assertEquals(Arrays.asList("Never", "Once a day", "Once a week"), texts(rows));
		assertEquals(Arrays.asList(false, true, false), marks(rows));

		// Row 2 is "Once a week"; pick() hands the result back and resumes the screen.
		pick(popup, rows, 2);

		assertEquals(NotificationsEnum.ONCE_A_WEEK, reloadedSettings().getNotifications());
		// The settings row's label is refreshed on resume from the stored choice.
		assertEquals("Once a week", text(R.id.public_action_settings_notifications_text));
	}

	@Test
	public void datePatternPickIsStoredAndUpdatesTheWidgets() {
		open();
		// The stored default dd-MMM-yyyy is shown in capitals, and it is row 3 of the popup.
		assertEquals("DD-MMM-YYYY", text(R.id.public_action_settings_date_pattern_text));
		Activity popup = popup(R.id.public_action_settings_date_pattern, DatePatternsPopupActivity.class);
		ViewGroup rows = popup.findViewById(R.id.public_container_popup_date_patterns);
		assertEquals(12, rows.getChildCount());
		assertTrue(marks(rows).get(3));

		// Row 10 is stored as yyyy/MM/dd.
		pick(popup, rows, 10);

		assertEquals("yyyy/MM/dd", reloadedSettings().getDateFormat());
		assertEquals("YYYY/MM/DD", text(R.id.public_action_settings_date_pattern_text));
		assertWidgetUpdateSent();

		// the screen is recreated (rotated) while the popup is open: the result comes before onResume
		popup = popup(R.id.public_action_settings_date_pattern, DatePatternsPopupActivity.class);
		rows = popup.findViewById(R.id.public_container_popup_date_patterns);
		rows.getChildAt(3).findViewById(R.id.public_action_select_date_pattern).performClick();
		// Builds a new screen from the same intent, stopping after create and start, as a
		// recreated activity does.
		controller = Robolectric.buildActivity(SettingsActivity.class, settings.getIntent()).create().start();
		settings = controller.get();
		// Delivers the result before resume, with request code 1. The label check below shows the
		// pick is applied even though the result arrives before resume.
		settings.onActivityResult(1, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		controller.resume();
		assertEquals("DD-MMM-YYYY", text(R.id.public_action_settings_date_pattern_text));
	}

	@Test
	public void languagePickReloadsTheScreenInThatLocale() {
		Model model = Model.getInstance(app);
		Settings stored = model.getSettings();
		// Stores language 9 from the model's list before the screen opens, so its row starts with
		// that language.
		stored.setLanguage(model.getLanguages().get(9));
		model.updateSettings(stored);
		open();
		assertEquals("Korean", text(R.id.public_action_settings_languages_text));
		Activity popup = popup(R.id.public_action_settings_languages, LanguagePopupActivity.class);
		ViewGroup rows = popup.findViewById(R.id.public_container_popup_languages);
		// The popup shows each language in its own script and marks the stored one, row 6.
		assertEquals(Arrays.asList("العربية", "中文", "Český", "English", "Français", "עברית", "한국어", "Türkçe"), texts(rows));
		assertEquals(Arrays.asList(false, false, false, false, false, false, true, false), marks(rows));

		// Row 4 is French.
		pick(popup, rows, 4);

		assertEquals("fr", reloadedSettings().getLanguage().getCode());
		// A language change finishes the screen and starts it again, so the new locale takes
		// effect.
		assertTrue(settings.isFinishing());
		Intent again = shadowOf(settings).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), again.getComponent().getClassName());
		// The restarted screen is built from the intent it started, and its configuration must
		// carry the "fr" locale.
		settings = Robolectric.buildActivity(SettingsActivity.class, again).setup().get();
		assertEquals("fr", settings.getResources().getConfiguration().locale.getLanguage());
		assertEquals("French", text(R.id.public_action_settings_languages_text));
		assertWidgetUpdateSent();
	}

	@Test
	public void popupsClosedWithoutAChoiceChangeNothing() {
		open();
		Class<?>[] popups = {NotificationsPopupActivity.class, DatePatternsPopupActivity.class, LanguagePopupActivity.class};
		int[] rows = {R.id.public_action_settings_notifications, R.id.public_action_settings_date_pattern, R.id.public_action_settings_languages};
		for (int i = 0; i < rows.length; i++) {
			Activity popup = popup(rows[i], popups[i].asSubclass(Activity.class));
			// Back closes a popup without a pick, and its result is still handed back the normal
			// way.
			popup.onBackPressed();
			back(popup);
		}
		Settings stored = reloadedSettings();
		// The stored values must still be the defaults: once a day, dd-MMM-yyyy and no language
		// set.
		assertEquals(NotificationsEnum.ONCE_A_DAY, stored.getNotifications());
		assertEquals("dd-MMM-yyyy", stored.getDateFormat());
		assertNull(stored.getLanguage());
		assertFalse(settings.isFinishing());
		// With no change, the screen neither finishes nor broadcasts anything, so no widget update
		// is sent.
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
	}

	@Test
	public void keysShowTheirCountUntilAllIsUnlocked() {
		open();
		// The keys row shows the count of available keys, which starts at two.
		assertEquals("x2", text(R.id.public_action_settings_num_of_available_keys));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.public_settings_keys_section).getVisibility());

		// The keys section disappears after updateKeys(-10); open() builds a new screen that reads
		// the new state.
		Model.getInstance(app).updateKeys(-10);
		open();
		assertEquals(View.GONE, settings.findViewById(R.id.public_settings_keys_section).getVisibility());
	}

	@Test
	public void howToUseShowsOnlyWhileNoWidgetExists() {
		open();
		// The first-time row is shown only while the model holds no widget.
		View row = settings.findViewById(R.id.public_settings_first_time);
		assertEquals(View.VISIBLE, row.getVisibility());
		settings.findViewById(R.id.public_action_settings_how_to_use).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(HowToUsePopupActivity.class.getName(), intent.getComponent().getClassName());
		Activity popup = Robolectric.buildActivity(HowToUsePopupActivity.class, intent).setup().get();
		// Continue closes the how-to-use popup, which sends no result.
		popup.findViewById(R.id.public_button_continue).performClick();
		assertTrue(popup.isFinishing());

		Model model = Model.getInstance(app);
		Widget widget = new Widget(7, new Date(), model.getTickers().get(0), model.getMarkers().get(0), model.getTexts().get(0));
		widget.setLastNotified(new Date());
		// A widget is stored behind the screen's back, directly in the model.
		model.createWidget(widget);
		// Pausing and resuming the same screen must refresh the row, so visibility is recomputed
		// on resume and not only at creation.
		controller.pause().resume();
		assertEquals(View.GONE, row.getVisibility());
	}

	@Test
	public void shareOnFacebookLogsInAndPublishes() throws Exception {
		open();
		// The shared SharedObject.facebook instance starts logged out, because setUp cleared the
		// singleton.
		assertFalse(SharedObject.facebook.isLogin());

		settings.findViewById(R.id.public_action_settings_share_facebook).performClick();

		assertTrue(SharedObject.facebook.isLogin());
		// The post count is read from the library's mPosts field by reflection; one tap must log
		// in and publish exactly once.
		Field posts = SimpleFacebook.class.getDeclaredField("mPosts");
		posts.setAccessible(true);
		assertEquals(1, posts.getInt(SharedObject.facebook));
	}

	@Test
	public void sendRateAndTermsOpenTheirTargets() {
		open();
		settings.findViewById(R.id.public_action_settings_send_to_friend).performClick();
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Send-to-friend wraps an ACTION_SEND intent carrying the share text in a chooser.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(app.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));

		settings.findViewById(R.id.public_action_settings_rate).performClick();
		// Rate opens the app's store page by its package name.
		assertEquals(Uri.parse("market://details?id=com.rendalio.tickers"), shadowOf(settings).getNextStartedActivity().getData());

		settings.findViewById(R.id.public_action_settings_term_of_use).performClick();
		Intent terms = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, terms.getAction());
		assertEquals(Uri.parse(app.getString(R.string.term_of_use_site)), terms.getData());
	}

	@Test
	public void creditsContactsOpenMailOrBrowser() {
		open();
		settings.findViewById(R.id.public_action_settings_credits).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(CreditsPopupActivity.class.getName(), intent.getComponent().getClassName());
		Activity credits = Robolectric.buildActivity(CreditsPopupActivity.class, intent).setup().get();

		// Each contact row starts a chooser around an ACTION_SEND mail intent whose first address
		// is in the test mail domain.
		int[] contacts = {R.id.public_action_contact_roman_k, R.id.public_action_contact_mike_c, R.id.public_action_contact_inesa_s, R.id.public_action_contact_nadav_p};
		for (int id : contacts) {
			credits.findViewById(id).performClick();
			Intent mail = shadowOf(credits).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, mail.getAction());
			assertTrue(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0].endsWith("@mail.example"));
		}
		// The portfolio rows open plain http pages in a browser.
		for (int id : new int[] {R.id.public_action_portfolio_roman_k, R.id.public_action_portfoli_mike_c}) {
			credits.findViewById(id).performClick();
			Intent browser = shadowOf(credits).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals("http", browser.getData().getScheme());
		}
		// After these six clicks no other activity was started.
		assertNull(shadowOf(credits).getNextStartedActivity());
	}

	private void open() {
		// CLEAR_TOP is set on the intent the screen is started with.
		Intent intent = new Intent(app, SettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
		settings = controller.get();
	}

	/** Clicks a settings row and opens the popup it started for a result; the screen below pauses. */
	private <T extends Activity> T popup(int row, Class<T> type) {
		settings.findViewById(row).performClick();
		// The popup must be started for a result, and the intent is kept in `started` for back().
		started = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), started.getComponent().getClassName());
		// The settings screen pauses while the popup is in front.
		controller.pause();
		return Robolectric.buildActivity(type, started).setup().get();
	}

	/** Clicks a popup row and hands the popup's result back. */
	private void pick(Activity popup, ViewGroup rows, int index) {
		// Date pattern rows use their own select id; the other popups' rows use
		// public_action_select_text.
		rows.getChildAt(index).findViewById(popup instanceof DatePatternsPopupActivity
				? R.id.public_action_select_date_pattern : R.id.public_action_select_text).performClick();
		back(popup);
	}

	/** Hands the finished popup's result back to the settings screen, which resumes. */
	private void back(Activity popup) {
		assertTrue(popup.isFinishing());
		// The started intent identifies the request, so the result reaches the handler for that
		// popup.
		shadowOf(settings).receiveResult(started, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		controller.resume();
	}

	private static List<String> texts(ViewGroup rows) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Every popup's rows are read through public_text_date_pattern, the text id they all
			// share.
			texts.add(((TextView) rows.getChildAt(i).findViewById(R.id.public_text_date_pattern)).getText().toString());
		}
		return texts;
	}

	private static List<Boolean> marks(ViewGroup rows) {
		List<Boolean> marks = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			ImageView image = rows.getChildAt(i).findViewById(R.id.public_image_date_pattern_select);
			// A row counts as marked only when its icon was built from the selected drawable.
			marks.add(shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.selected);
		}
		return marks;
	}

	private String text(int id) {
		return ((TextView) settings.findViewById(id)).getText().toString();
	}

	/** Settings as stored in the database, read by a freshly loaded model. */
	private Settings reloadedSettings() {
		// clean() drops the cached state, so getSettings reads the values back from the database.
		Model.getInstance(app).clean();
		return Model.getInstance(app).getSettings();
	}

	private void assertWidgetUpdateSent() {
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			// Only the first WIDGET_UPDATE broadcast is checked, and it must be aimed explicitly
			// at WidgetProvider.
			if (WidgetProvider.WIDGET_UPDATE.equals(intent.getAction())) {
				assertEquals(WidgetProvider.class.getName(), intent.getComponent().getClassName());
				return;
			}
		}
		// Fails when no broadcast with that action was sent at all.
		throw new AssertionError("no WIDGET_UPDATE sent");
	}
}
