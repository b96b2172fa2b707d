/*
 * Builds the settings screen. On creation it applies the saved language to the base context,
 * inflates the layout and attaches click listeners that open popup activities, a browser, the
 * store, a share chooser or a Facebook feed post. Popups for date pattern, notifications, keys,
 * unlock and language are started for a result. onActivityResult writes the returned choice into
 * the Model settings and, where the display changes, broadcasts a widget refresh or recreates the
 * activity. onResume re-reads the Model each time the screen returns to the foreground, so values
 * saved in onActivityResult appear without extra calls.
 */
package com.rendalio.tickers.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.popups.CollectKeysPopupActivity;
import com.rendalio.tickers.activities.popups.CreditsPopupActivity;
import com.rendalio.tickers.activities.popups.DatePatternsPopupActivity;
import com.rendalio.tickers.activities.popups.HowToUsePopupActivity;
import com.rendalio.tickers.activities.popups.LanguagePopupActivity;
import com.rendalio.tickers.activities.popups.NotificationsPopupActivity;
import com.rendalio.tickers.activities.popups.UnlockAllPopupActivity;
import com.rendalio.tickers.common.SharedObject;
import com.rendalio.tickers.db.model.Language;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.db.model.Settings;
import com.rendalio.tickers.db.model.enums.DatePatternsEnum;
import com.rendalio.tickers.db.model.enums.NotificationsEnum;
import com.rendalio.tickers.helpers.Logger;
import com.rendalio.tickers.utils.DateUtils;
import com.rendalio.tickers.widget.WidgetProvider;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;

import java.util.Locale;

public class SettingsActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult. onActivityResult switches on them, so each
     * popup's result is routed by the code its listener used, and the values must stay distinct.
     */
    private static final int SELECT_DATE_PATTERN_REQUEST = 1;
    private static final int SELECT_NOTIFICATION_REQUEST = 2;
    private static final int COLLECT_KEYS_REQUEST = 3;
    private static final int UNLOCK_ALL_REQUEST = 4;
    private static final int SELECT_LANGUAGE_REQUEST = 6;

    /**
     * These summary text views are found at the end of setUI and written in onResume, which runs
     * after onCreate, so they are set before first use.
     */
    private TextView mSetNotificationText;
    private TextView mSetDatePaternText;
    private TextView mSetNumOfKeysText;
    private LinearLayout mSetCollectKeys;
    private LinearLayout mSetUnlockAll;
    private LinearLayout mSetHowToUse;
    /**
     * Section holding the key controls; unlockedAll hides it.
     */
    private LinearLayout mSetKeysSection;
    private LinearLayout mSetShareToFacebook;
    private LinearLayout mSetLanguage;
    private TextView mSetLanguageText;
    private LinearLayout mSetSendToFriend;
    private LinearLayout mSetRate;
    /**
     * Receives every activity result first in onActivityResult, whatever the request or result
     * code.
     */
    private SimpleFacebook mSimpleFacebook;
    private LinearLayout mSetCredits;
    private LinearLayout mSetTermOfUse;
    private LinearLayout mSetNotifications;
    private LinearLayout mSetDatePattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView so the layout's strings are inflated with the saved
        // locale rather than the device one.
        updateLanguage();
        setContentView(R.layout.activity_settings);

        setUI();
        mSimpleFacebook = SimpleFacebook.getInstance(this);
    }

    /**
     * Recreates the screen by finishing it and restarting it with its own intent, with both
     * transitions suppressed, so onCreate runs updateLanguage again and all text reloads in the
     * newly chosen language.
     */
    public void reload(){
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // finish comes before startActivity on the same intent, so the new instance is built from
        // scratch rather than resumed.
        finish();

        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /**
     * Reads the language from the Model settings; when none is stored (null), the device
     * configuration is left as it is.
     */
    private void updateLanguage() {
        Model model = Model.getInstance(getApplicationContext());
        Language language = model.getSettings().getLanguage();
        if(language != null) {

            String languageToLoad = language.getCode();
            Locale locale = new Locale(languageToLoad);
            // Locale.setDefault changes the default for the whole process, not only this activity.
            // updateConfiguration then gives the base context's resources a configuration holding
            // just this locale.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
    }

    /**
     * Only wires listeners and finds views. No Model values are shown here, since onResume fills
     * them every time.
     */
    private void setUI() {

        setNotification(); //set Onclick listener
        setDatePattern(); //set Onclick listener
        setCollectKeys(); //set Onclick listener
        setUnlockAll(); //set Onclick listener
        setLanguage();
        setRate(); //set Onclick listener
        setSendToFriend();
        setShareOnFacebook();
        setTermOfUse();
        setCredits();
        mSetKeysSection = (LinearLayout) findViewById(R.id.public_settings_keys_section);
        mSetNotificationText = (TextView) findViewById(R.id.public_action_settings_notifications_text);
        mSetDatePaternText = (TextView) findViewById(R.id.public_action_settings_date_pattern_text);
        mSetNumOfKeysText = (TextView) findViewById(R.id.public_action_settings_num_of_available_keys);
        mSetLanguageText = (TextView) findViewById(R.id.public_action_settings_languages_text);
    }

    /**
     * The section is shown only while the Model holds zero widgets and is GONE once one exists. It
     * is called from onResume, so the choice follows widgets added while the screen was in the
     * background, and the listener is reattached on each such call.
     */
    private void setHowToUse() {
        mSetHowToUse = (LinearLayout) findViewById(R.id.public_settings_first_time);
        Model model = Model.getInstance(getApplicationContext());
        if (model.getWidgets().size() == 0) {
            mSetHowToUse.setVisibility(View.VISIBLE);

            LinearLayout button = (LinearLayout) findViewById(R.id.public_action_settings_how_to_use);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SettingsActivity.this, HowToUsePopupActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            mSetHowToUse.setVisibility(View.GONE);
        }
    }

    private void setLanguage() {
        mSetLanguage = (LinearLayout) findViewById(R.id.public_action_settings_languages);
        mSetLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), LanguagePopupActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if the popup is already in the task, the
                // activities above it are cleared instead of a second copy being stacked; the
                // other popups use the same flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // On RESULT_OK, the language branch of onActivityResult saves nothing itself; it
                // reloads the screen, which re-reads the language from the Model.
                startActivityForResult(intent, SELECT_LANGUAGE_REQUEST);
            }

        });
    }

    private void setShareOnFacebook() {
        mSetShareToFacebook = (LinearLayout) findViewById(R.id.public_action_settings_share_facebook);
        mSetShareToFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a feed post entirely from string resources: message, store link, name,
                // description and preview picture.
                Feed feed = new Feed.Builder()
                        .setMessage(getString(R.string.look_at_this_great_app_))
                        .setLink(getString(R.string.https_play_google_com_store_apps_details_id_com_rendalio_tickers))
                        .setName(getString(R.string.pregnancy_tickers_for_android))
                        .setDescription(getString(R.string.funny_and_colored_tickers_let_you_follow_the_progress_of_your_pregnancy))
                        .setPicture(getString(R.string.http_rendalio_com_apps_refs_preview_png))
                        .build();

                // Posting goes through the shared controller rather than mSimpleFacebook, with
                // null as the second argument.
                SharedObject.controller.publishStory(feed, null);
            }
        });
    }

    private void setCredits() {
        mSetCredits = (LinearLayout) findViewById(R.id.public_action_settings_credits);
        mSetCredits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CreditsPopupActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setTermOfUse() {
        mSetTermOfUse = (LinearLayout) findViewById(R.id.public_action_settings_term_of_use);
        mSetTermOfUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms page address comes from a string resource rather than being written in
                // code.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.term_of_use_site)));
                startActivity(browserIntent);
            }
        });
    }

    private void setSendToFriend() {
        mSetSendToFriend = (LinearLayout) findViewById(R.id.public_action_settings_send_to_friend);
        mSetSendToFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
                // createChooser makes the system show an app picker each time instead of using a
                // remembered default.
                startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
            }
        });
    }

    private void setRate() {
        mSetRate = (LinearLayout) findViewById(R.id.public_action_settings_rate);
        mSetRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The market: scheme is opened with ACTION_VIEW, and the app's own package id is
                // written into the URI.
                intent.setData(Uri.parse("market://details?id=com.rendalio.tickers"));
                startActivity(intent);
            }
        });
    }

    private void setUnlockAll() {
        mSetUnlockAll = (LinearLayout) findViewById(R.id.public_action_settings_unlock_all);
        mSetUnlockAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result returns under UNLOCK_ALL_REQUEST, where onActivityResult reads the
                // PURCHASED_OK extra.
                Intent intent = new Intent(getApplicationContext(), UnlockAllPopupActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, UNLOCK_ALL_REQUEST);
            }
        });
    }

    private void setCollectKeys() {
        mSetCollectKeys = (LinearLayout) findViewById(R.id.public_action_settings_collect_keys);
        mSetCollectKeys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result returns under COLLECT_KEYS_REQUEST, where onActivityResult reads the
                // PURCHASED_SIX_KEYS_OK extra.
                Intent intent = new Intent(getApplicationContext(), CollectKeysPopupActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, COLLECT_KEYS_REQUEST);
            }
        });
    }

    private void setDatePattern() {
        mSetDatePattern = (LinearLayout) findViewById(R.id.public_action_settings_date_pattern);
        mSetDatePattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingsActivity.this, DatePatternsPopupActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                //send current Date to preview current date chose
                Bundle extras = new Bundle();
                // The popup receives today's date, formatted by DateUtils, under DATE_KEY so it
                // can preview the patterns on a real date.
                String currentDate = DateUtils.getString(DateUtils.getNowDate());
                extras.putString("DATE_KEY", currentDate);
                intent.putExtras(extras);

                // The chosen pattern string comes back as SELECTED_DATE_PATTERN_KEY and is saved
                // in onActivityResult.
                startActivityForResult(intent, SELECT_DATE_PATTERN_REQUEST);
            }
        });
    }

    private void setNotification() {
        mSetNotifications = (LinearLayout) findViewById(R.id.public_action_settings_notifications);
        mSetNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingsActivity.this, NotificationsPopupActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The popup returns an int under SELECTED_NOTIFICATION_KEY, which onActivityResult
                // maps to the enum.
                startActivityForResult(intent, SELECT_NOTIFICATION_REQUEST);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Sent on each resume, so returning from a popup counts as another screen view.
        SharedObject.stats.sendScreenView("Settings screen");
        // onActivityResult forwards results to this instance. It runs before onResume on return,
        // so onCreate sets it too, for an activity recreated while a popup was open.
        mSimpleFacebook = SimpleFacebook.getInstance(this);
        //update screen's values
        Model model = Model.getInstance(getApplicationContext());
        mSetNotificationText.setText(model.getSettings().getNotifications().getFullName(getApplicationContext()));
        // The stored date format string is mapped back to its DatePatternsEnum to get a display
        // name.
        mSetDatePaternText.setText(DatePatternsEnum.getEnum(model.getSettings().getDateFormat()).getName());
        // A null language means none was chosen; the label then shows the language_this string
        // resource.
        if (model.getSettings().getLanguage() == null) {
            mSetLanguageText.setText(getResources().getString(R.string.language_this));
        } else {
            mSetLanguageText.setText(model.getSettings().getLanguage().getName());
        }
        setHowToUse();
        // When the Model reports -10 keys, the keys section is hidden, the same step taken after a
        // successful unlock purchase. Any other count is shown with an x prefix, so 3 keys
        // displays as x3.
        if (Model.getInstance(getApplicationContext()).getKeys() == -10) {
            unlockedAll();
        } else {
            mSetNumOfKeysText.setText("x" + String.valueOf(model.getKeys()));
        }
        // Called on every resume, including returns from popups, not only on first launch.
        SharedObject.facebook.eventAppLaunched();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded before the RESULT_OK check, so the library also receives cancelled results and
        // results whose request code is not one of the constants here.
        mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
        // Cancelled popups change nothing. Each branch reads extras from data, so a popup must set
        // a result intent with extras whenever it returns RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_DATE_PATTERN_REQUEST:
                    String datePattern = data.getExtras().getString("SELECTED_DATE_PATTERN_KEY");

                    Model model = Model.getInstance(getApplicationContext());
                    Settings settings = model.getSettings();
                    settings.setDateFormat(datePattern);
                    // Saved before the broadcast is sent, so anything that reads the settings in
                    // response sees the new format.
                    model.updateSettings(settings);

                    updateWidget();
                    break;
                case SELECT_NOTIFICATION_REQUEST:
                    int notificationKey = data.getExtras().getInt("SELECTED_NOTIFICATION_KEY");
                    model = Model.getInstance(getApplicationContext());
                    settings = model.getSettings();
                    // No widget refresh follows this change, unlike in the date pattern branch.
                    settings.setNotifications(NotificationsEnum.getEnum(notificationKey));
                    model.updateSettings(settings);

                    break;
                case COLLECT_KEYS_REQUEST:
                    // A missing extra counts as not purchased (default false), and the displayed
                    // count is refreshed only on success.
                    boolean wasSuccessSixKeys = data.getExtras().getBoolean("PURCHASED_SIX_KEYS_OK", false);
                    if (wasSuccessSixKeys) {
                        showSixKeys();
                    }
                    break;
                case UNLOCK_ALL_REQUEST:
                    // Success hides the keys section at once. onResume, which runs after this,
                    // hides it again only if the Model reports -10 keys.
                    boolean wasSuccess = data.getExtras().getBoolean("PURCHASED_OK", false);
                    if (wasSuccess) {
                        Logger.logInfo(getClass(), "Buy successfully 'unlock all' product");
                        unlockedAll();
                    } else {
                        Logger.logInfo(getClass(), "Failed to buy 'unlock all' product");
                    }
                    break;
                case SELECT_LANGUAGE_REQUEST:
                    // reload finishes this instance before the widget broadcast. updateWidget uses
                    // the application context, so the broadcast is still sent.
                    reload();
                    updateWidget();
                    break;
            }
        }
    }

    /**
     * An explicit intent targets WidgetProvider with the "com.rendalio.tickers.WIDGET_UPDATE"
     * action, so only this app's provider receives the broadcast.
     */
    private void updateWidget() {
        // update the widgets
        Intent widgetIntent = new Intent(getApplicationContext(), WidgetProvider.class);
        widgetIntent.setAction("com.rendalio.tickers.WIDGET_UPDATE");
        sendBroadcast(widgetIntent);
    }

    private void unlockedAll() {
        // Hides the section rather than removing it, so onResume can still write the count text
        // into the hidden view.
        mSetKeysSection.setVisibility(View.GONE);
    }

    private void showSixKeys() {
        Model model = Model.getInstance(getApplicationContext());
        int keys = model.getKeys();
        // Shows the Model's count as a plain number with no x prefix. onResume, which follows
        // onActivityResult, then rewrites the same view, so 6 keys shows as 6 and then as x6.
        mSetNumOfKeysText.setText(String.valueOf(keys));


    }


}
