/*
 * Popup that offers several ways to earn keys: installing a companion app, rating this app,
 * sharing a post on Facebook, buying six keys through the inherited billing flow, and an optional
 * survey. Each free reward is recorded as a flag in Settings so it is granted once, and a used
 * option is greyed out and made unclickable. onCreate applies the saved language, credits a
 * detected companion install, and then wires the buttons, whose state depends on those flags.
 * onActivityResult forwards to the Facebook helper, handles the survey answer and then lets the
 * base class handle billing codes.
 */
package com.rendalio.tickers.activities.popups;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.billing.AbstractBillingActivity;
import com.rendalio.tickers.common.SharedObject;
import com.rendalio.tickers.controller.Controller;
import com.rendalio.tickers.db.model.Language;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.db.model.Settings;
import com.sromku.sdk.Preferences;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;

import java.util.List;
import java.util.Locale;

public class CollectKeysPopupActivity extends AbstractBillingActivity {
    
    /**
     * Extra key set to true in the result intent by onCompletePurchase.
     */
    public static final String PURCHASED_SIX_KEYS_OK = "PURCHASED_SIX_KEYS_OK";
    /**
     * Package name searched for among launcher apps and opened in the store listing.
     */
    private static final String OTHER_APP_PACKAGE = "com.rendalio.enfree.duedate";
    private SimpleFacebook mSimpleFacebook;
    private LinearLayout mInstallOtherApp;
    private LinearLayout mShareButton;
    private LinearLayout mRateButton;
    private LinearLayout mTakeSurvey;
    private LinearLayout mBuyButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        updateLanguage();
        
        setContentView(R.layout.popup_collect_keys);
        
        // Runs before setUI, so a newly detected install has already set the settings flag that
        // setUI uses to grey out the install button.
        checkOtherAppInstalled();
        
        setUI();
        // A recreated activity gets onActivityResult before onResume.
        mSimpleFacebook = SimpleFacebook.getInstance(this);
        
        // start animation
        LinearLayout popup = (LinearLayout) findViewById(R.id.public_popup_collect_keys);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_translate);
        popup.startAnimation(animation);
        
    }
    
    private void updateLanguage() {
        Model model = Model.getInstance(getApplicationContext());
        Language language = model.getSettings().getLanguage();

        if(language != null){
            String languageToLoad  = language.getCode(); // your language
            Locale locale = new Locale(languageToLoad); 
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, 
            getBaseContext().getResources().getDisplayMetrics());
        }
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again on every resume as well as in onCreate, so the field is set whenever
        // results are forwarded in onActivityResult.
        mSimpleFacebook = SimpleFacebook.getInstance(this);
        SharedObject.stats.sendScreenView("Collect keys popup");
    }
    
    /**
     * Scans only activities shown in the launcher, matching on package name, and skips the scan
     * once the install has been credited. A match shows a toast, stores the flag and adds three
     * keys (e.g. 5 keys become 8), so the bonus is paid at most once even if the popup opens many
     * times.
     */
    private void checkOtherAppInstalled() {
        boolean installed = false;
        final Model model = Model.getInstance(getApplicationContext());
        final Settings settings = model.getSettings();
        
        if (!settings.isOtherAppInstalled()) {
            final Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            final List<ResolveInfo> apps =
                SharedObject.context.getPackageManager().queryIntentActivities(intent, 0);
            for (final ResolveInfo info : apps) {
                if (OTHER_APP_PACKAGE.equals(info.activityInfo.applicationInfo.packageName)) {
                    installed = true;
                    break;
                }
            }
            if (installed) {
                Toast.makeText(SharedObject.context,
                    getResources().getString(R.string.other_app_is_installed), Toast.LENGTH_LONG)
                    .show();
                settings.setOtherAppInstalled(true);
                model.updateSettings(settings);
                
                model.updateKeys(model.getKeys() + 3);
            }
        }
    }
    
    /**
     * set rate button and share button
     */
    private void setUI() {
        // The same Settings object is captured by the click listeners below and saved through
        // updateSettings after each change.
        final Model model = Model.getInstance(getApplicationContext());
        final Settings settings = model.getSettings();
        
        // set rate button
        mRateButton = (LinearLayout) findViewById(R.id.public_button_rate);
        // A reward already used starts disabled and gets no listener.
        if (settings.isRated()) {
            setRatedDisabled();
        } else {
            mRateButton.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // update rate in settings
                    settings.setRated(true);
                    // The rated flag is saved and six keys are added before the store opens, so
                    // the reward does not wait on anything the store reports.
                    model.updateSettings(settings);
                    
                    // add keys
                    model.updateKeys(model.getKeys() + 6);
                    
                    // start google play
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens this app's own listing through a store app that handles market: URIs.
                    intent.setData(Uri.parse("market://details?id=com.rendalio.tickers"));
                    startActivity(intent);
                    
                    // Disabled at once, so a second tap cannot add six more keys.
                    setRatedDisabled();
                }
            });
        }
        
        // set share button
        mShareButton = (LinearLayout) findViewById(R.id.public_button_share_facebook);
        if (settings.isShared()) {
            setSharedDisable();
        } else {
            mShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    
                    // All post content, including the link and picture URLs, is taken from string
                    // resources.
                    Feed feed =
                        new Feed.Builder()
                            .setMessage(
                                getString(R.string.look_at_this_great_app_))
                            .setLink(getString(R.string.https_play_google_com_store_apps_details_id_com_rendalio_tickers))
                            .setName(getString(R.string.pregnancy_tickers_for_android))
                            .setDescription(
                                getString(R.string.funny_and_colored_tickers_let_you_follow_the_progress_of_your_pregnancy))
                            .setPicture(
                                getString(R.string.http_rendalio_com_apps_refs_preview_png))
                            .build();
                    
                    // publish
                    SharedObject.controller.publishStory(feed,
                        new Controller.OnFBListener() {
                            // Keys are granted only here, after the controller reports the story
                            // as published. A share that never completes leaves the button active.
                            @Override
                            public void onPublishComplete() {
                                // Posted to the UI thread because the code touches views and shows
                                // a toast, while the controller decides which thread the callback
                                // arrives on.
                                runOnUiThread(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        Toast.makeText(
                                            getApplicationContext(),
                                            getResources().getString(
                                                R.string._1_key_shared_successfully),
                                            Toast.LENGTH_LONG).show();
                                        
                                        settings.setShared(true);
                                        model.updateSettings(settings);
                                        // Adds six to the current count after the shared flag is
                                        // stored, e.g. 2 keys become 8.
                                        model.updateKeys(model.getKeys() + 6);
                                        
                                        setSharedDisable();
                                    }
                                });
                                
                            }
                        });
                    
                }
            });
        }
        
        // set buy button
        mBuyButton = (LinearLayout) findViewById(R.id.public_button_buy_six_keys);
        // Buying is never disabled here, since the base class consumes each six-key purchase and
        // so allows it again.
        mBuyButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                buy6Keys();
            }
        });
        
        // set install other app button
        mInstallOtherApp = (LinearLayout) findViewById(R.id.public_button_install_app);
        // The install button only opens the store listing. The three-key bonus is paid by
        // checkOtherAppInstalled the next time this popup is created.
        if (!settings.isOtherAppInstalled()) {
            mInstallOtherApp.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + OTHER_APP_PACKAGE));
                    startActivity(intent);
                }
            });
        } else {
            setOtherAppInstalledDisable();
        }
        
        // When the survey is off, its row and separator are hidden. The null checks allow layouts
        // that lack either view.
        Preferences preferences = new Preferences(getApplicationContext());
        if (!preferences.isSurveyEnabled()) {
            View viewLayout = findViewById(R.id.survey_layout);
            View viewSeparator = findViewById(R.id.survey_separator);
            if(viewLayout != null)
                viewLayout.setVisibility(View.GONE);
            if(viewSeparator != null)
                viewSeparator.setVisibility(View.GONE);
        } else {
            // set take survey button
            mTakeSurvey = (LinearLayout) findViewById(R.id.public_button_survey_six_keys);
            mTakeSurvey.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(CollectKeysPopupActivity.this, SurveyActivity.class);
                    // Request code 8 is matched in onActivityResult to read the survey answer.
                    startActivityForResult(intent, 8);
                }
            });
        }
        
    }
    
    /**
     * Greys out the rate row: line and button backgrounds turn gray, the listener is removed, the
     * texts are recoloured and the icon is made monochrome. The next three methods do the same for
     * the share, install and survey rows.
     */
    private void setRatedDisabled() {
        View view = findViewById(R.id.public_button_unclock_line_rate);
        view.setBackgroundColor(getResources().getColor(R.color.gray_very_light));
        mRateButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_gray_button));
        mRateButton.setClickable(false);
        mRateButton.setOnClickListener(null);
        
        TextView textView = (TextView) findViewById(R.id.private_plus_rate_keys);
        textView.setTextColor(getResources().getColor(R.color.gray_m));
        
        ImageView imageView = (ImageView) findViewById(R.id.private_plus_rate_keys_icon);
        setBlackWhiteImageView(imageView);
        
        TextView textViewText = (TextView) findViewById(R.id.private_rate_keys_text);
        textViewText.setTextColor(getResources().getColor(R.color.gray_m));
        
    }
    
    private void setSharedDisable() {
        View view = findViewById(R.id.public_button_unclock_line_share_facebook);
        view.setBackgroundColor(getResources().getColor(R.color.gray_very_light));
        mShareButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_gray_button));
        mShareButton.setClickable(false);
        mShareButton.setOnClickListener(null);
        
        TextView textView = (TextView) findViewById(R.id.private_plus_share_facebook_keys);
        textView.setTextColor(getResources().getColor(R.color.gray_m));
        
        ImageView imageView = (ImageView) findViewById(R.id.private_plus_share_facebook_keys_icon);
        setBlackWhiteImageView(imageView);
        
        TextView textViewText = (TextView) findViewById(R.id.private_plus_share_facebook_keys_text);
        textViewText.setTextColor(getResources().getColor(R.color.gray_m));
        
    }
    
    private void setOtherAppInstalledDisable() {
        View view = findViewById(R.id.public_button_unclock_line_install_app);
        view.setBackgroundColor(getResources().getColor(R.color.gray_very_light));
        mInstallOtherApp
            .setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_gray_button));
        mInstallOtherApp.setClickable(false);
        mInstallOtherApp.setOnClickListener(null);
        
        TextView textView = (TextView) findViewById(R.id.private_plus_install_app_keys);
        textView.setTextColor(getResources().getColor(R.color.gray_m));
        
        ImageView imageView = (ImageView) findViewById(R.id.private_plus_install_app_keys_icon);
        setBlackWhiteImageView(imageView);
        
        TextView textViewText = (TextView) findViewById(R.id.private_plus_install_app_keys_text);
        textViewText.setTextColor(getResources().getColor(R.color.gray_m));
        
    }
    
    /**
     * Relies on mTakeSurvey, which setUI assigns only when the survey is enabled.
     */
    private void setSurveyDisable() {
        View view = findViewById(R.id.public_button_unclock_line_survey);
        view.setBackgroundColor(getResources().getColor(R.color.gray_very_light));
        mTakeSurvey.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_gray_button));
        mTakeSurvey.setClickable(false);
        mTakeSurvey.setOnClickListener(null);
        
        TextView textView = (TextView) findViewById(R.id.private_plus_survey_keys);
        textView.setTextColor(getResources().getColor(R.color.gray_m));
        
        ImageView imageView = (ImageView) findViewById(R.id.private_plus_survey_keys_icon);
        setBlackWhiteImageView(imageView);
        
        TextView textViewText = (TextView) findViewById(R.id.private_plus_survey_keys_text);
        textViewText.setTextColor(getResources().getColor(R.color.gray_m));
        
    }
    
    /**
     * Called by the base class when a purchase is credited. It returns RESULT_OK with
     * PURCHASED_SIX_KEYS_OK set to true and closes the popup, setting the result on the parent
     * when this activity is hosted inside one. The toast and the flag are the same whichever
     * product triggered the call.
     */
    @Override
    public void onCompletePurchase() {
        Toast.makeText(getApplicationContext(), "'6 Keys' are added", Toast.LENGTH_LONG).show();
        
        Intent intent = new Intent();
        
        Bundle bundle = new Bundle();
        bundle.putBoolean(PURCHASED_SIX_KEYS_OK, true);
        intent.putExtras(bundle);
        
        if (getParent() == null) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            getParent().setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }
    
    @Override
    public void onErrorPurchase() {
        // Only informs the user. The popup stays open, so another option can still be chosen.
        Toast.makeText(getApplicationContext(), "If you want to purchase, please try later", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Applies a 4x5 colour matrix whose first three rows each set a channel to 0.33 times (R+G+B)
     * while the alpha row keeps alpha, giving a grey icon. For example, pure red (255,0,0) becomes
     * about (84,84,84).
     */
    private static void setBlackWhiteImageView(ImageView imageView) {
        float m[] =
            new float[] { 0.33f, 0.33f, 0.33f, 0.0f, 0.0f, 0.33f, 0.33f, 0.33f, 0.0f, 0.0f, 0.33f,
                0.33f, 0.33f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f };
        ColorFilter f = new ColorMatrixColorFilter(m);
        imageView.setColorFilter(f);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first, whatever the request code, so Facebook login or publish results reach
        // SimpleFacebook.
        mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
        
        switch (requestCode) {
        case 8:
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                // The survey screen reports through a boolean "answered" extra. Only true greys
                // out the survey row, so a cancelled or unanswered survey can be tried again.
                boolean answered = extras.getBoolean("answered");
                if (answered) {
                    setSurveyDisable();
                }
            }
            break;
        
        default:
            break;
        }
        
        // Called last so the base class can rerun the inventory query for the billing request
        // codes 10001 and 10002.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
}
