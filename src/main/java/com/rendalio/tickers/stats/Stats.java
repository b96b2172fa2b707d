/*
 * Reports analytics through one shared, lazily built Google Analytics tracker. Callers reach the
 * single instance through getInstance, give it a Context with setContext, then report screens with
 * sendScreenView, which builds the tracker on first use. The Context must be set before the first
 * tracker use, because the tracker is built from it only once; later setContext calls do not
 * rebuild the tracker. The nested Event class holds the fixed labels for screens and popups.
 */
package com.rendalio.tickers.stats;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rendalio.tickers.R;

public class Stats {

    private Tracker mTracker;
    private Context mContext;
    /**
     * Lazily created by getInstance and kept for the life of the process, so the tracker and
     * context fields below are shared by all callers.
     */
    private static Stats mInstance = null;

    private Stats() { }

    /**
     * Creates the instance on the first call and returns the same object afterwards; the check and
     * assignment are not synchronized, unlike getTracker.
     */
    public static Stats getInstance() {
        if (mInstance == null) {
            mInstance = new Stats();
        }

        return mInstance;
    }

    /**
     * Returns this so that a call like getInstance().setContext(ctx).sendScreenView(...) can be
     * chained; the context is only read when the tracker is first built.
     */
    public Stats setContext(Context context) {
        mContext = context;
        return this;
    }

    /**
     * Synchronized so that concurrent first calls build only one tracker. It is configured from
     * the app_tracker XML resource, with advertising ID collection turned on, and is then reused
     * for every later call.
     */
    synchronized public Tracker getTracker() {

        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(mContext);
            mTracker = analytics.newTracker(R.xml.app_tracker);
            mTracker.enableAdvertisingIdCollection(true);
        }

        return mTracker;
    }


    /**
     * The screen name is set on the shared tracker before the hit is built, so it stays set for
     * any later hit sent through the same tracker until another screen is reported.
     */
    public void sendScreenView(final String screenName) {
        Tracker tracker = getTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Fixed labels, grouped by prefix into screens and popups; the string values themselves are
     * the text that gets reported, so renaming a value changes the reported label.
     */
    public static class Event {

        public static final String SCREEN_MAIN = "Main screen";
        public static final String SCREEN_SETTINGS = "Settings screen";
        public static final String SCREEN_SELECT_TICKER = "Select ticker screen";
        public static final String SCREEN_SELECT_TEXT = "Select text screen";
        public static final String SCREEN_SELECT_MARKER = "Select marker screen";

        public static final String POPUP_HOW_TO_USE = "How to use popup";
        public static final String POPUP_LANGUAGE = "Language popup";
        public static final String POPUP_CREDITS = "Credits popup";
        public static final String POPUP_UNLOCK_ALL = "Unlock all popup";
        public static final String POPUP_UNLOCK_ALL_SUCCESS = "Unlock all success popup";
        public static final String POPUP_UNLOCK_TICKER = "Unlock ticker popup";
        public static final String POPUP_UNLOCK_MARKER = "Unlock marker popup";
        public static final String POPUP_SET_DUE_DATE = "Set due date popup";
        public static final String POPUP_PREVIEW_INFO = "Preview info popup";
        public static final String POPUP_SELECT_TEXT_COLOR = "Select text color popup";
        public static final String POPUP_SELECT_BORDER_COLOR = "Select border color popup";
        public static final String POPUP_SELECT_BACKGROUND_COLOR = "Select background color popup";
        public static final String POPUP_SELECT_TEXT_SIZE = "Select text size popup";
        public static final String POPUP_SELECT_MARKER_SIZE = "Select marker size popup";
        public static final String POPUP_DATE_PATTERN = "Date pattern popup";
        public static final String POPUP_CLOSE_SAVE = "Close save popup";
        public static final String POPUP_NOTIFICATION = "Notification popup";
        public static final String POPUP_SURVEY_DONE = "Survey done";
        public static final String POPUP_TAKE_SURVEY = "Take survey popup";
        public static final String POPUP_ERROR = "Error popup";
        public static final String POPUP_COLLECT_KEYS = "Collect keys popup";
    }
}
