/*
 * Drives WidgetProvider through its broadcasts and checks their effects on the stored rows,
 * notifications, alarms, drawn views and SDK registration. Helpers persist a Widget the way
 * configuration does (store), reread it from the database after dropping the cached model
 * (stored), and send the redraw action and then idle the main looper (widgetUpdate). The
 * notification tests depend on the notification setting in Settings compared against each widget's
 * lastNotified date. The resize tests depend on a width to height ratio choosing between the
 * SHRINK and REGULAR layouts.
 */
package com.rendalio.tickers.widget;

import static com.rendalio.tickers.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings.Secure;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.ConfigurationMainActivity;
import com.rendalio.tickers.db.model.Language;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.db.model.Settings;
import com.rendalio.tickers.db.model.Widget;
import com.rendalio.tickers.db.model.enums.NotificationsEnum;
import com.rendalio.tickers.ui.Style;
import com.rendalio.tickers.ui.WidgetLayout;
import com.rendalio.tickers.utils.DateUtils;
import com.rendalio.tickers.utils.ModelUtils;
import com.sromku.sdk.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final AppWidgetManager widgetManager = AppWidgetManager.getInstance(app);
	private final NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
	/**
	 * Saved so that tearDown can undo the Locale.setDefault made by the language test.
	 */
	private final Locale locale = Locale.getDefault();
	private SdkServer server;

	@Before
	public void setUp() throws Exception {
		server = SdkServer.shared();
		// Makes the shadow rebuild views on each update, so a switch between the shrunk and
		// regular layouts shows in getViewFor.
		shadowOf(widgetManager).setAlwaysRecreateViewsDuringUpdate(true);
	}

	@After
	public void tearDown() {
		Locale.setDefault(locale);
	}

	/** Saves a widget as the configuration screen does, its id bound to this provider. */
	private Widget store(int id, Date dueDate, int textId, Date lastNotified) {
		// Binding the id makes the AppWidgetManager list it for this provider, so a redraw covers
		// it.
		shadowOf(widgetManager).bindAppWidgetId(id, new ComponentName(app, WidgetProvider.class));
		Model model = Model.getInstance(app);
		// The ticker and marker are taken by list position 1, and the text by its id.
		Widget widget = new Widget(id, dueDate, model.getTickers().get(1), model.getMarkers().get(1),
				ModelUtils.getTextById(textId, model.getTexts()));
		widget.setWidgetLayout(WidgetLayout.REGULAR.getLayoutName());
		widget.setTextColor(Style.DEFAULT_TEXT_COLOR);
		widget.setTextSize(Style.DEFAULT_TEXT_SIZE);
		widget.setBorderColor(Style.DEFAULT_BORDER_COLOR);
		widget.setBackgroundColor(Style.DEFAULT_BACKGROUND_COLOR);
		widget.setAlpha(Style.DEFAULT_ALPHA);
		widget.setMarkerSize(Style.DEFAULT_MARKER_SIZE);
		widget.setLastNotified(lastNotified);
		model.createWidget(widget);
		return widget;
	}

	/** The widget as stored in the database. */
	private Widget stored(int id) {
		// Dropping the cached model makes the lookup reflect what was written to the database, not
		// objects held in memory.
		Model.getInstance(app).clean();
		return ModelUtils.getWidgetById(id, Model.getInstance(app).getWidgets());
	}

	/**
	 * Settings are read, changed and written back whole through updateSettings.
	 */
	private void setNotifications(NotificationsEnum notifications) {
		Model model = Model.getInstance(app);
		Settings settings = model.getSettings();
		settings.setNotifications(notifications);
		model.updateSettings(settings);
	}

	/** The app's own redraw broadcast (configuration save, daily alarm). */
	private void widgetUpdate() {
		app.sendBroadcast(new Intent(app, WidgetProvider.class).setAction(WidgetProvider.WIDGET_UPDATE));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean isShrunk(int id) {
		ViewGroup root = (ViewGroup) shadowOf(widgetManager).getViewFor(id);
		// In the shrunk layout the root's second child is a horizontal LinearLayout; the regular
		// one is not.
		return ((LinearLayout) root.getChildAt(1)).getOrientation() == LinearLayout.HORIZONTAL;
	}

	@Test
	public void dailyNotificationIsPostedOnceADayAndOpensTheWidgetConfiguration() {
		// Uses the seeded ONCE_A_DAY setting; lastNotified yesterday makes the widget due for
		// today's notification.
		store(11, DateUtils.getNowDatePlusDays(100), 5, DateUtils.getNowDatePlusDays(-1));

		widgetUpdate();

		List<Notification> notifications = shadowOf(notificationManager).getAllNotifications();
		assertEquals(1, notifications.size());
		Notification notification = notifications.get(0);
		// 100 days before the due date, 180 days have passed (25 × 7 + 5) and 100 remain (14 × 7 +
		// 2), a 280-day term.
		assertEquals("25+5 weeks passed", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("14+2 weeks to go", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(ConfigurationMainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(11, tap.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertTrue(tap.getBooleanExtra("IS_ON_WIDGET_CLICK_KEY", false));
		// Posting the notification also records today as lastNotified, which is what stops a
		// repeat.
		assertTrue(DateUtils.isTheDateIsToday(stored(11).getLastNotified()));

		// After cancelling, a second redraw the same day posts nothing because lastNotified is
		// already today.
		notificationManager.cancelAll();
		widgetUpdate();
		assertEquals(0, shadowOf(notificationManager).getAllNotifications().size());
	}

	@Test
	public void weeklyNotificationOnlyWhenTheWeekCountChanged() {
		setNotifications(NotificationsEnum.ONCE_A_WEEK);
		// 180 days passed today (25+5): 179 a day ago is the same week, 174 six days ago is not
		Date yesterday = DateUtils.getNowDatePlusDays(-1);
		store(21, DateUtils.getNowDatePlusDays(100), 5, yesterday);
		store(22, DateUtils.getNowDatePlusDays(100), 5, DateUtils.getNowDatePlusDays(-6));

		widgetUpdate();

		List<Notification> notifications = shadowOf(notificationManager).getAllNotifications();
		assertEquals(1, notifications.size());
		assertEquals(22, shadowOf(notifications.get(0).contentIntent).getSavedIntent()
				.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		// Widget 21 was not notified, so its lastNotified keeps yesterday's date; comparing the
		// date strings ignores the time of day.
		assertEquals(DateUtils.getString(yesterday), DateUtils.getString(stored(21).getLastNotified()));
		assertTrue(DateUtils.isTheDateIsToday(stored(22).getLastNotified()));
	}

	@Test
	public void neverPostsNoNotification() {
		// With NEVER, even a widget last notified 10 days ago gets no notification, and its
		// lastNotified is left unchanged.
		setNotifications(NotificationsEnum.NEVER);
		store(23, DateUtils.getNowDatePlusDays(100), 5, DateUtils.getNowDatePlusDays(-10));

		widgetUpdate();

		assertEquals(0, shadowOf(notificationManager).getAllNotifications().size());
		assertFalse(DateUtils.isTheDateIsToday(stored(23).getLastNotified()));
	}

	@Test
	public void removalDeletesTheRowAndTheLastOneCancelsTheDailyAlarm() {
		// The first widget on the home screen arrives as ENABLED, which should schedule exactly
		// one alarm.
		new WidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		assertEquals(1, alarms.getScheduledAlarms().size());
		store(31, DateUtils.getNowDatePlusDays(100), 5, DateUtils.getNowDate());
		store(32, DateUtils.getNowDatePlusDays(100), 5, DateUtils.getNowDate());

		// a new widget whose configuration was cancelled: never stored
		delete(39);
		// Deleting an id that has no stored row changes nothing and leaves both rows.
		assertEquals(2, Model.getInstance(app).getWidgets().size());

		delete(31);
		assertNull(stored(31));
		assertNotNull(stored(32));
		// The alarm stays while one widget is still stored.
		assertEquals(1, alarms.getScheduledAlarms().size());

		delete(32);
		assertEquals(0, Model.getInstance(app).getWidgets().size());
		assertNull(stored(32));
		// Removing the last stored widget cancels the daily alarm.
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	/**
	 * Calls onReceive on a new provider instance directly, then idles the main looper for any work
	 * it posted.
	 */
	private void delete(int id) {
		new WidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstWidgetSetsTheDailyAlarmWhichRedrawsTheWidgets() throws Exception {
		new WidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
		shadowOf(Looper.getMainLooper()).idle();

		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The alarm wakes the device, repeats every day and first fires today at 00:00:05.
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(DateUtils.getString(new Date()), DateUtils.getString(at.getTime()));
		assertEquals("00:00:05", DateUtils.getString(at.getTime(), "HH:mm:ss"));
		// The alarm's pending intent carries WIDGET_UPDATE addressed to this provider, so firing
		// it redraws the widgets.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(WidgetProvider.WIDGET_UPDATE, fired.getAction());
		assertEquals(WidgetProvider.class.getName(), fired.getComponent().getClassName());

		store(41, DateUtils.getNowDatePlusDays(100), 5, DateUtils.getNowDate());
		// Storing a widget alone draws nothing; the view appears only once the alarm's broadcast
		// runs.
		assertNull(shadowOf(widgetManager).getViewFor(41));
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("14+2 weeks to go", ((TextView) shadowOf(widgetManager).getViewFor(41)
				.findViewById(R.id.widget_text)).getText().toString());
	}

	@Test
	public void optionsChangedSwitchesBetweenShrunkAndRegularLayout() {
		store(51, DateUtils.getNowDatePlusDays(100), 5, DateUtils.getNowDate());

		// 300 / (70 - 20) = 6, above 5.05, so the widget switches to SHRINK in both the stored row
		// and the view.
		resize(51, 300, 70);
		assertEquals(WidgetLayout.SHRINK.getLayoutName(), stored(51).getWidgetLayout());
		assertTrue(isShrunk(51));

		// 505 / (120 - 20) is exactly 5.05: not above it
		resize(51, 505, 120);
		assertEquals(WidgetLayout.REGULAR.getLayoutName(), stored(51).getWidgetLayout());
		assertFalse(isShrunk(51));

		// a widget still in its configuration screen has no stored row yet
		resize(52, 300, 70);
		// Resizing an id with no stored row must not create one.
		assertNull(stored(52));
	}

	/**
	 * Only the minimum width and maximum height are supplied, since those are the two values the
	 * ratio uses.
	 */
	private void resize(int id, int minWidth, int maxHeight) {
		Bundle options = new Bundle();
		options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, minWidth);
		options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, maxHeight);
		new WidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options));
	}

	@Test
	public void touchWizResizeUsesSpansAndIgnoresAnIncompleteBroadcast() {
		store(61, DateUtils.getNowDatePlusDays(100), 5, DateUtils.getNowDate());

		// 4x1: 296 / (74 - 20) = 5.48
		touchWiz(new Intent(WidgetProvider.TOUCHWIZ_RESIZE).putExtra("widgetId", 61)
				.putExtra("widgetspanx", 4).putExtra("widgetspany", 1));
		// A height span of 1 gives 74 - 20 = 54 in the ratio, and 5.48 is above 5.05, so the
		// widget is shrunk.
		assertEquals(WidgetLayout.SHRINK.getLayoutName(), stored(61).getWidgetLayout());
		assertTrue(isShrunk(61));

		// Without widgetspany the broadcast is ignored, so the layout stays SHRINK.
		touchWiz(new Intent(WidgetProvider.TOUCHWIZ_RESIZE).putExtra("widgetId", 61).putExtra("widgetspanx", 2));
		assertEquals(WidgetLayout.SHRINK.getLayoutName(), stored(61).getWidgetLayout());

		// 3x1: 222 / 54 = 4.11
		touchWiz(new Intent(WidgetProvider.TOUCHWIZ_RESIZE).putExtra("widgetId", 61)
				.putExtra("widgetspanx", 3).putExtra("widgetspany", 1));
		assertEquals(WidgetLayout.REGULAR.getLayoutName(), stored(61).getWidgetLayout());
		assertFalse(isShrunk(61));
	}

	private void touchWiz(Intent intent) {
		// Sent through the system broadcast rather than onReceive, so it reaches the provider by
		// its action and needs the looper idled.
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void redrawRegistersTheDueDateWhileTheSdkHasNoRegistration() {
		Preferences preferences = new Preferences(app);
		// Starts unregistered, so the redraw is expected to do the registration.
		assertFalse(preferences.isRegistered());
		// The due date 2027-03-14 must reach the server as the integer 20270314.
		store(71, DateUtils.getDate("2027-03-14"), 5, DateUtils.getNowDate());

		widgetUpdate();
		// Runs the main-looper tasks posted up to 200 ms ahead, then polls until the network call
		// marks the preferences registered.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		waitFor(preferences::isRegistered);

		SdkServer.User user = server.users.get(preferences.getAccessToken());
		assertEquals(Integer.valueOf(20270314), user.duedate);
		assertEquals(Secure.getString(app.getContentResolver(), Secure.ANDROID_ID), user.uniqueId);
	}

	@Test
	public void broadcastAppliesTheStoredLanguageBeforeResolvingTexts() {
		// The default locale is English while the stored language is French. The month name "mars"
		// can therefore only come from the stored language being applied before the text is built.
		Locale.setDefault(Locale.ENGLISH);
		Model model = Model.getInstance(app);
		Settings settings = model.getSettings();
		for (Language language : model.getLanguages()) {
			if ("fr".equals(language.getCode())) {
				settings.setLanguage(language);
			}
		}
		settings.setDateFormat("dd MMM yyyy");
		model.updateSettings(settings);
		// Text id 1 renders the due date with the date format stored above.
		store(81, DateUtils.getDate("2027-03-14"), 1, DateUtils.getNowDate());

		widgetUpdate();

		assertEquals("14 mars 2027 is the due date", ((TextView) shadowOf(widgetManager).getViewFor(81)
				.findViewById(R.id.widget_text)).getText().toString());
	}
}
