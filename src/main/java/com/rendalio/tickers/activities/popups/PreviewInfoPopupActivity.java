/*
 * Shows a read-only summary of a selection: the ticker, the marker, an optional text filled in for
 * a date, and the current notification and date-format settings. onCreate applies the stored
 * language, inflates and animates the popup, reads the ids and date string from the launching
 * intent, and caches its views. setPreviewInfo then looks the ids up in the lists held by the
 * Model singleton and fills the views. The popup sets no result, and onResume only reports a
 * screen view.
 */
package com.rendalio.tickers.activities.popups;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.BaseActivity;
import com.rendalio.tickers.common.SharedObject;
import com.rendalio.tickers.db.model.Language;
import com.rendalio.tickers.db.model.Marker;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.db.model.Settings;
import com.rendalio.tickers.db.model.Text;
import com.rendalio.tickers.db.model.Ticker;
import com.rendalio.tickers.db.model.enums.DatePatternsEnum;
import com.rendalio.tickers.utils.DateUtils;
import com.rendalio.tickers.utils.ModelUtils;
import com.rendalio.tickers.utils.PatternUtils;

import java.util.Locale;

public class PreviewInfoPopupActivity extends BaseActivity {

    /**
     * The caller fills these extras. The three ids are read with getInt, so a missing id arrives
     * as 0. DATE_KEY is read with getString and is null when absent.
     */
    public static final String SELECTED_TICKER_KEY = "SELECTED_TICKER_KEY";
    public static final String SELECTED_MARKER_KEY = "SELECTED_MARKER_KEY";
    public static final String SELECTED_TEXT_KEY = "SELECTED_TEXT_KEY";
    public static final String DATE_KEY = "DATE_KEY";

    private TextView mTextTickerName;
    private TextView mTextTickerDesigner;
    private TextView mTextTickerYear;
    private TextView mTextMarkerName;
    private TextView mTextMarkerDesigner;
    private TextView mTextMarkerYear;
    private LinearLayout mTextLayout;
    private TextView mTextText;
    private TextView mTextSettingsNotification;
    private TextView mTextSettingsDatePattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before setContentView so that the layout is inflated with resources for the
        // language saved in the settings.
        updateLanguage();
        setContentView(R.layout.popup_preview_info);
        LinearLayout popup = (LinearLayout) findViewById(R.id.public_popup_preview_info);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_translate);
        popup.startAnimation(animation);

        Bundle extras = getIntent().getExtras();
        int tickerId = extras.getInt(SELECTED_TICKER_KEY);
        int markerId = extras.getInt(SELECTED_MARKER_KEY);
        int textId = extras.getInt(SELECTED_TEXT_KEY);
        String date = extras.getString(DATE_KEY);

        mTextTickerName = (TextView) findViewById(R.id.public_text_ticker_name);
        mTextTickerDesigner = (TextView) findViewById(R.id.public_text_ticker_designer);
        mTextTickerYear = (TextView) findViewById(R.id.public_text_ticker_year);
        mTextMarkerName = (TextView) findViewById(R.id.public_text_marker_name);
        mTextMarkerDesigner = (TextView) findViewById(R.id.public_text_marker_designer);
        mTextMarkerYear = (TextView) findViewById(R.id.public_text_marker_year);
        mTextLayout = (LinearLayout) findViewById(R.id.public_text_layout);
        mTextText = (TextView) findViewById(R.id.public_text_text);
        mTextSettingsNotification = (TextView) findViewById(R.id.public_text_settings_notification);
        mTextSettingsDatePattern = (TextView) findViewById(R.id.public_text_settings_date_pattern);

        // This must come after the findViewById calls, because setPreviewInfo writes into the
        // cached view fields.
        setPreviewInfo(tickerId, markerId, textId, date);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is sent on every resume, so coming back to the popup from another screen reports
        // the view again.
        SharedObject.stats.sendScreenView("Preview info popup");
    }

    /**
     * Switches resources to the language saved in the settings, and keeps the current locale when
     * none is saved. Locale.setDefault changes the default for the whole process, not only for
     * this screen.
     */
    private void updateLanguage() {
        Model model = Model.getInstance(getApplicationContext());
        Language language = model.getSettings().getLanguage();
        if (language != null) {
            String languageToLoad = language.getCode();
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }
    }

    /**
     * Each id is looked up in the Model's matching list through ModelUtils. Years are wrapped in
     * String.valueOf because setText with an int would treat the value as a resource id.
     */
    private void setPreviewInfo(int tickerId, int markerId, int textId, String date) {
        Model model = Model.getInstance(getApplicationContext());
        Ticker ticker = ModelUtils.getTickerById(tickerId, model.getTickers());
        Marker marker = ModelUtils.getMarkerById(markerId, model.getMarkers());
        Text text = ModelUtils.getTextById(textId, model.getTexts());
        Settings settings = model.getSettings();

        mTextTickerName.setText(ticker.getName());
        mTextTickerDesigner.setText(ticker.getDesigner());
        mTextTickerYear.setText(String.valueOf(ticker.getYear()));

        mTextMarkerName.setText(marker.getName());
        mTextMarkerDesigner.setText(marker.getDesigner());
        mTextMarkerYear.setText(String.valueOf(marker.getYear()));

        // The text row is hidden when the pattern is blank after trimming or when no date was
        // passed. Otherwise the pattern is filled from the parsed date in the user's date format.
        // For example, a pattern of only spaces hides the row even when a date is present.
        if (text.getTextPattern(getApplicationContext()).trim().equals("") || date == null) {
            mTextLayout.setVisibility(View.GONE);
        } else {
            mTextLayout.setVisibility(View.VISIBLE);
            String resolvePattern = PatternUtils.getText(text.getTextPattern(getApplicationContext()),
                    DateUtils.getDate(date), settings.getDateFormat());
            mTextText.setText(resolvePattern);
        }

        mTextSettingsNotification.setText(settings.getNotifications().getFullName(getApplicationContext()));
        // The stored date format is mapped back to its DatePatternsEnum entry so that the entry's
        // display name is shown.
        mTextSettingsDatePattern.setText(DatePatternsEnum.getEnum(settings.getDateFormat()).getName());
    }
}
