/*
 * Confirms a completed "Unlock All" purchase in an animated popup shown in the user's saved
 * language. The continue button closes it without returning a result, and each resume logs a
 * screen view.
 */
package com.rendalio.tickers.activities.popups;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.BaseActivity;
import com.rendalio.tickers.common.SharedObject;
import com.rendalio.tickers.db.model.Language;
import com.rendalio.tickers.db.model.Model;

import java.util.Locale;

public class UnlockAllPopupSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before inflation so the layout's strings use the saved language.
        updateLanguage();
        setContentView(R.layout.popup_unlock_all_success);
        setUI();

        LinearLayout popup = (LinearLayout) findViewById(R.id.public_popup_unlock_all);
        Animation animTranslate = AnimationUtils.loadAnimation(this, R.anim.popup_translate);
        popup.startAnimation(animTranslate);

    }
    
    @Override
	protected void onResume() {
		super.onResume();
		SharedObject.stats.sendScreenView("Unlock all success popup");
	}
    
    /**
     * Same locale switch as the purchase popup; nothing changes when no language is saved.
     */
    private void updateLanguage() {
		Language language = Model.getInstance(getApplicationContext()).getSettings().getLanguage();
        if (language != null) {
	        String languageToLoad  = language.getCode();
	        Locale locale = new Locale(languageToLoad); 
	        Locale.setDefault(locale);
	        Configuration config = new Configuration();
	        config.locale = locale;
	        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
	}
    
    private void setUI() {
        LinearLayout actionContinueLayout = (LinearLayout) findViewById(R.id.public_button_continue);
        actionContinueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set, so a caller waiting for one gets the default canceled result.
                finish();
            }
        });
    }
}
