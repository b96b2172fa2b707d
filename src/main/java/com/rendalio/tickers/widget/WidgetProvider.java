/*
 * Draws each stored Widget record as a home-screen widget and keeps those records, their layouts
 * and their notifications in step with the launcher's broadcasts. The WIDGET_UPDATE broadcast
 * redraws every stored widget and may post a reminder notification for each one. Standard update,
 * delete, enable and resize callbacks reach the matching overrides through super.onReceive, after
 * the language from Settings has been applied. Resizes arrive either as the standard options
 * bundle or as a TouchWiz broadcast that is turned into one; either way they pick a layout from
 * the width-to-height ratio, store it and redraw. Every redraw first tries to register the user
 * with the SDK, and all methods read and write state through the Model singleton.
 */
package com.rendalio.tickers.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.ConfigurationMainActivity;
import com.rendalio.tickers.common.SharedObject;
import com.rendalio.tickers.db.model.Language;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.db.model.Settings;
import com.rendalio.tickers.db.model.Text;
import com.rendalio.tickers.db.model.Widget;
import com.rendalio.tickers.db.model.enums.TextsEnum;
import com.rendalio.tickers.foreground.recievers.AlarmSchedulerReciever;
import com.rendalio.tickers.helpers.AppGlobalProperties;
import com.rendalio.tickers.helpers.Logger;
import com.rendalio.tickers.notifications.NotificationExecutor;
import com.rendalio.tickers.ui.LayoutsProvider;
import com.rendalio.tickers.ui.WidgetLayout;
import com.rendalio.tickers.utils.DateUtils;
import com.rendalio.tickers.utils.ModelUtils;
import com.rendalio.tickers.utils.PatternUtils;
import com.sromku.sdk.Duedate;
import com.sromku.sdk.Preferences;
import com.sromku.sdk.SDK;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WidgetProvider extends AppWidgetProvider {

    /**
     * Custom action handled in onReceive. It redraws every stored widget and checks whether each
     * one is due a notification.
     */
    public static final String WIDGET_UPDATE = "com.rendalio.tickers.WIDGET_UPDATE";
    /**
     * TouchWiz launchers send resizes under this action, carrying grid spans instead of an options
     * bundle.
     */
    public static final String TOUCHWIZ_RESIZE = "com.sec.android.widgetapp.APPWIDGET_RESIZE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The locale is set before anything else, including the callbacks that super.onReceive
        // dispatches, so every text pattern resolved during this broadcast uses the language
        // chosen in Settings.
        updateLanguage(context);
        Logger.logEntering(WidgetProvider.class, "onReceive(Context context, Intent intent)");
        Logger.logInfo(WidgetProvider.class, "broadcast:" + intent.getAction());

        if (WIDGET_UPDATE.equals(intent.getAction())) {
            Model model = Model.getInstance(context);

            List<Widget> widgets = model.getWidgets();
            // The loop walks an array copy of the list taken before sendNotification starts saving
            // widgets through the model.
            Widget[] widgetArray = widgets.toArray(new Widget[widgets.size()]);

            for (int i = 0; i < widgetArray.length; i++) {
                // Settings are re-read from the model on each pass.
                updateWidget(context, widgetArray[i], model.getSettings());
                sendNotification(context, widgetArray[i]);
            }
        } else if (TOUCHWIZ_RESIZE.equals(intent.getAction())) {
            // TouchWiz reports widget resizes through its own broadcast
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                handleTouchWiz(context, intent);
            }
        }

        // For the standard widget actions, this dispatches to onUpdate, onDeleted, onEnabled or
        // onAppWidgetOptionsChanged, so those run after the language has been updated.
        super.onReceive(context, intent);
        Logger.logExeting(WidgetProvider.class, "onReceive(Context context, Intent intent)");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Logger.logEntering(WidgetProvider.class,
                "onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)");
        Logger.logInfo(WidgetProvider.class, "appWidgetIds=" + appWidgetIds);

        Model model = Model.getInstance(context);
        final List<Widget> widgets = model.getWidgets();

        // Every stored widget is redrawn, not only the ids passed in, so one system update
        // refreshes all instances.
        for (Widget widget : widgets) {
            updateWidget(context, widget, model.getSettings());
        }
        Logger.logExeting(WidgetProvider.class,
                "onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Logger.logEntering(WidgetProvider.class,
                "onDeleted(Context context, int[] appWidgetIds)");
        Logger.logInfo(WidgetProvider.class, "appWidgetIds=" + appWidgetIds);

        final Model model = Model.getInstance(context);
        final List<Widget> widgets = model.getWidgets();

        for (int i = 0; i < appWidgetIds.length; i++) {
            // Each deleted id is looked up in the list read once before the loop.
            Widget widget = ModelUtils.getWidgetById(appWidgetIds[i], widgets);
            model.deleteWidget(widget);
        }

        // The count is read again after the deletions. When no widgets remain, the alarm scheduler
        // receiver is told to stop, the counterpart of the start broadcast sent in onEnabled.
        if (model.getWidgets().size() == 0) {
            Intent alarmIntent = new Intent();
            alarmIntent.putExtra("ALARM_SCHEDULER_SETUP_KEY", AlarmSchedulerReciever.ALARM_SCHEDULER_STOP);
            alarmIntent.setAction("com.rendalio.tickers.ALARM_SCHEDULER");
            context.sendBroadcast(alarmIntent);
        }

        super.onDeleted(context, appWidgetIds);
        Logger.logExeting(WidgetProvider.class, "onDeleted(Context context, int[] appWidgetIds)");
    }

    @Override
    public void onEnabled(Context context) {
        Logger.logEntering(WidgetProvider.class, "onEnabled(Context context)");

        // Sent when the first widget of this provider is added, with the same action as in
        // onDeleted; the extra here sets the daily alarm up.
        Intent alarmIntent = new Intent();
        alarmIntent.putExtra("ALARM_SCHEDULER_SETUP_KEY", true);
        alarmIntent.setAction("com.rendalio.tickers.ALARM_SCHEDULER");
        context.sendBroadcast(alarmIntent);

        super.onEnabled(context);
        Logger.logExeting(WidgetProvider.class, "onEnabled(Context context)");
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
            int maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
            // The Model here comes from SharedObject.context rather than the context passed in.
            Model model = Model.getInstance(SharedObject.context);

            Widget widget = ModelUtils.getWidgetById(appWidgetId, model.getWidgets());
            // A widget not saved yet, still in its configuration screen, has nothing to redraw.
            if (widget == null) return;

            // wide and low widgets get the shrunk layout
            if ((float) minWidth / (maxHeight - 20) > 5.05F) {
                // Ratio worked through for TouchWiz spans 4x1: min width 296 and max height 74
                // give 296 / 54 ≈ 5.48, so SHRINK is chosen. Spans 4x2 give 296 / 128 ≈ 2.31, so
                // REGULAR is chosen. A max height of exactly 20 makes the float division give
                // Infinity (SHRINK), or NaN when the width is 0 (REGULAR).
                widget.setWidgetLayout(WidgetLayout.SHRINK.getLayoutName());
            } else {
                widget.setWidgetLayout(WidgetLayout.REGULAR.getLayoutName());
            }

            // The layout is saved before redrawing, so later full redraws from onUpdate or
            // WIDGET_UPDATE keep it.
            model.updateWidget(widget);
            updateWidget(context, widget, model.getSettings());
        }
    }

    /**
     * Builds a new RemoteViews from the widget's layout resource and sets text, size, colour,
     * bitmap, border, background and click target on it. updateAppWidget then replaces the
     * widget's views wholesale, so every property has to be set on each call, not only the one
     * that changed.
     */
    private static void updateWidget(Context context, Widget widget, Settings settings) {
        // The registration attempt runs before drawing, and its errors are swallowed so they never
        // block the redraw.
        registerIfNotRegisteredSilent(context, widget);
        Logger.logEntering(WidgetProvider.class, "updateWidget(Context context, Widget widget)");
        Logger.logInfo(WidgetProvider.class, "widget=" + widget.toString());

        // Maps the layout name stored by onAppWidgetOptionsChanged to a layout resource id.
        int res = LayoutsProvider.getResourceLayoutId(widget.getWidgetLayout(), context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), res);

        updateText(context, remoteViews, widget, settings);
        updateTextSize(context, remoteViews, widget);
        updateTextColor(context, remoteViews, widget);

        //update the real Bitmap here
        remoteViews.setImageViewBitmap(R.id.widget_image, LayoutsProvider
                .getTickerBitmap(widget));

        //update other
        udpateBorder(context, remoteViews, widget);
        updateBackground(context, remoteViews, widget);
        updateOnClick(context, remoteViews, widget);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // The stored widget id is used directly as the AppWidgetManager id.
        appWidgetManager.updateAppWidget(widget.getId(), remoteViews);
        Logger.logExeting(WidgetProvider.class, "updateWidget(Context context, Widget widget)");
    }

    /**
     * The border colour supplies a drawable resource, not a colour value.
     */
    private static void udpateBorder(Context context, RemoteViews remoteViews, Widget widget) {
        remoteViews
                .setImageViewResource(R.id.widget_border, widget.getBorderColor()
                        .getBorder());
    }

    private static void updateBackground(Context context, RemoteViews remoteViews, Widget widget) {
        // The background is set by calling setBackgroundColor by name, with the colour resolved
        // from the widget's colour resource id.
        remoteViews.setInt(R.id.widget_background, "setBackgroundColor", context
                .getResources().getColor(widget.getBackgroundColor().getColor()));
    }

    private static void updateText(Context context, RemoteViews remoteViews, Widget widget,
                                   Settings settings) {
        // The pattern is resolved through the context's resources, so its language follows
        // updateLanguage. It is then filled with the due date in the date format taken from
        // Settings.
        String text = PatternUtils.getText(widget.getText()
                .getTextPattern(context), widget.getDueDate(), settings.getDateFormat());
        Logger.logInfo(WidgetProvider.class, "text=" + text);
        // Both text views get the same string. Size is applied to both, but colour only to
        // widget_text.
        remoteViews.setTextViewText(R.id.widget_text_dummy, text);
        remoteViews.setTextViewText(R.id.widget_text, text);
    }

    private static void updateTextSize(Context context, RemoteViews remoteViews, Widget widget) {
        Integer size = widget.getTextSize();
        // Integer is unboxed and widened to float for the setTextSize call, so a null size throws
        // a NullPointerException here.
        remoteViews.setFloat(R.id.widget_text_dummy, "setTextSize", size);
        remoteViews.setFloat(R.id.widget_text, "setTextSize", size);
    }

    @SuppressLint("ResourceAsColor")
    private static void updateTextColor(Context context, RemoteViews remoteViews, Widget widget) {
        // Converts the colour resource id into an actual colour before handing it to the view.
        remoteViews.setTextColor(R.id.widget_text,
                context.getResources().getColor(widget.getTextColor().getColor()));
    }

    private static void updateOnClick(Context context, RemoteViews remoteViews, Widget widget) {
        remoteViews.setOnClickPendingIntent(R.id.widget_main,
                getOnClickIntent(context, widget));
    }

    /**
     * Opens the configuration screen for this widget, and is used both for widget taps and for
     * notifications.
     */
    private static PendingIntent getOnClickIntent(Context context, Widget widget) {
        Intent intent = new Intent(context, ConfigurationMainActivity.class);
        Bundle extra = new Bundle();
        extra.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, widget.getId());
        // Tells the activity it was opened by a tap on the widget.
        extra.putBoolean("IS_ON_WIDGET_CLICK_KEY", true);
        intent.putExtras(extra);
        // Extras do not count when PendingIntents are compared. Using the widget id as request
        // code keeps one PendingIntent per widget, and FLAG_UPDATE_CURRENT refreshes its extras,
        // so each widget opens its own configuration.
        return PendingIntent.getActivity(context, widget.getId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Posts at most one notification per period for the widget, then stamps lastNotified and saves
     * the widget so that later WIDGET_UPDATE broadcasts in the same period skip it. The title
     * comes from the PASSED_WEEKS_DAYS pattern and the content from WEEKS_DAYS_TO_GO, both filled
     * with the due date.
     */
    private static void sendNotification(Context context, Widget widget) {

        Logger.logEntering(WidgetProvider.class, "sendNotification(Context context, Widget widget)");
        Logger.logInfo(WidgetProvider.class, "widget=" + widget.toString());

        Model model = Model.getInstance(context.getApplicationContext());
        Settings settings = model.getSettings();
        //if notifications are enabled and none was sent in the current period, send one
        if (settings.getNotifications() != null) {
            String notificationTitle;
            String notificationContent;
            switch (settings.getNotifications()) {
                case ONCE_A_DAY:
                    // Daily mode sends whenever the last stamp is not today, so the first
                    // WIDGET_UPDATE of each day notifies.
                    Date lastNotified = widget.getLastNotified();
                    boolean theDateIsToday = DateUtils
                            .isTheDateIsToday(lastNotified);
                    if (!theDateIsToday) {

                        Text text = new Text(TextsEnum.PASSED_WEEKS_DAYS);
                        notificationTitle = PatternUtils.getText(text
                                        .getTextPattern(context.getApplicationContext()),
                                widget.getDueDate(),
                                Model.getInstance(context.getApplicationContext()).getSettings()
                                        .getDateFormat());

                        text = new Text(TextsEnum.WEEKS_DAYS_TO_GO);
                        notificationContent = PatternUtils.getText(text
                                        .getTextPattern(context.getApplicationContext()),
                                widget.getDueDate(),
                                Model.getInstance(context.getApplicationContext()).getSettings()
                                        .getDateFormat());
                        NotificationExecutor.sendWidgetUpdate(context, notificationTitle,
                                notificationContent, getOnClickIntent(context, widget));

                        widget.setLastNotified(DateUtils.getNowDate());
                        model.updateWidget(widget);
                    }
                    break;
                case ONCE_A_WEEK:

                    lastNotified = widget.getLastNotified();
                    // Weekly mode works out the days passed as of the last stamp and as of now,
                    // both against the due date, and compares only the weeks part. Moving from,
                    // say, week 3 to week 4 sends a notification, while extra days within the same
                    // week do not.
                    int passedDaysLastNotification = DateUtils.getPassedDays(lastNotified, widget.getDueDate(),
                            AppGlobalProperties.TICKER_SUM_OF_DAYS);
                    int passedWeeksLastNotification = DateUtils.getWeekPlusDays(passedDaysLastNotification).weeks;

                    int passedDays = DateUtils.getPassedDays(widget.getDueDate(), AppGlobalProperties.TICKER_SUM_OF_DAYS);
                    int passedWeeks = DateUtils.getWeekPlusDays(passedDays).weeks;
                    if (passedWeeksLastNotification != passedWeeks) {
                        Text text = new Text(TextsEnum.PASSED_WEEKS_DAYS);
                        notificationTitle = PatternUtils.getText(text
                                        .getTextPattern(context.getApplicationContext()),
                                widget.getDueDate(),
                                Model.getInstance(context.getApplicationContext()).getSettings()
                                        .getDateFormat());

                        text = new Text(TextsEnum.WEEKS_DAYS_TO_GO);
                        notificationContent = PatternUtils.getText(text
                                        .getTextPattern(context.getApplicationContext()),
                                widget.getDueDate(),
                                Model.getInstance(context.getApplicationContext()).getSettings()
                                        .getDateFormat());
                        NotificationExecutor.sendWidgetUpdate(context, notificationTitle,
                                notificationContent, getOnClickIntent(context, widget));

                        widget.setLastNotified(DateUtils.getNowDate());
                        model.updateWidget(widget);
                    }
                    break;
                // Any other setting sends nothing, and so does a null setting, which the check
                // above filters out.
                default:
                    break;
            }
        }
        Logger.logExeting(WidgetProvider.class, "sendNotification(Context context, Widget widget)");
    }


    /**
     * Catches any exception from the registration attempt so a failing SDK call never stops
     * updateWidget.
     */
    private static void registerIfNotRegisteredSilent(Context context, Widget widget) {
        try {
            Logger.logInfo(WidgetProvider.class, "register user if not registered");
            registerIfNotRegistered(context, widget);
        } catch (Exception e) {
        }
    }

    private static void registerIfNotRegistered(final Context context, Widget widget)
            throws Exception {

        // Until Preferences reports the user as registered, each redraw schedules another attempt.
        if (!Preferences.isRegistered(context)) {
            final SDK sdk = SDK.getInstance(context, "APP_KEY_PLACEHOLDER");

            // The widget's due date is what the SDK receives as year, month from getRealMonth, and
            // day.
            final Duedate duedate = new Duedate(widget.getDueDate());

            // register after a 200 ms delay on the main thread
            Handler handler = new Handler(Looper.getMainLooper());
            // The runnable runs 200 ms later on the main looper, after updateWidget has returned.
            // Exceptions thrown inside it are therefore outside the surrounding try.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (sdk != null && duedate != null) {
                        sdk.newUser(duedate.year, duedate.getRealMonth(), duedate.day);

                        // The SDK instance is disposed after the single newUser call and is not
                        // reused.
                        sdk.dispose();

                    }
                }
            }, 200);


        }
    }

    /**
     * Applies the language code from Settings as both the JVM default locale and the resource
     * configuration of this context. A null language leaves the current locale untouched.
     */
    private static void updateLanguage(Context context) {
        Model model = Model.getInstance(context);
        Language language = model.getSettings().getLanguage();
        if (language != null) {
            String languageToLoad = language.getCode();
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            context.getResources().updateConfiguration(config,
                    context.getResources().getDisplayMetrics());
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void handleTouchWiz(Context context, Intent intent) {
        AppWidgetManager widgetManager = AppWidgetManager
                .getInstance(context);
        int widgetId = intent.getIntExtra("widgetId", 0);
        int widgetWidth = intent.getIntExtra("widgetspanx", 0);
        int widgetHeight = intent.getIntExtra("widgetspany", 0);

        // Missing extras default to 0, so an incomplete broadcast is ignored.
        if (widgetId > 0 && widgetWidth > 0 && widgetHeight > 0) {
            Bundle newOptions = new Bundle();
            newOptions.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT,
                    widgetHeight * 74);
            newOptions.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT,
                    widgetHeight * 74);
            newOptions.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH,
                    widgetWidth * 74);

            // onAppWidgetOptionsChanged reads only the min width and max height from this bundle.
            onAppWidgetOptionsChanged(context, widgetManager, widgetId,
                    newOptions);
        }
    }
}
