/*
 * Shows an animated yes/no popup asking whether to save and returns the choice to the caller. Both
 * buttons finish with RESULT_OK, so the caller must read the DO_SAVE_KEY extra to tell yes from
 * no. Leaving with the back button sets no result, which Android delivers as RESULT_CANCELED.
 */
package com.rendalio.tickers.activities.popups;

import android.app.Activity;
import android.content.Intent;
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

public class CloseSavePopupActivity extends BaseActivity {

    /**
     * Boolean extra: true when the user tapped yes, false for no.
     */
    public static final String DO_SAVE_KEY = "DO_SAVE_KEY"; // boolean
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must run before setContentView so the inflated layout's strings come from the saved
        // language.
        updateLanguage();
        
        setContentView(R.layout.popup_close_save);
        setUI();
        
        // start animation
        LinearLayout popup = (LinearLayout) findViewById(R.id.public_popup_close_save);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_translate);
        popup.startAnimation(animation);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        SharedObject.stats.sendScreenView("Close save popup");
    }
    
    /**
     * When settings hold a language, its code becomes the process default locale and the base
     * context's resources are updated to it. With no stored language, the system locale stays in
     * effect.
     */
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

    private void setUI() {
        
        // set no button
        LinearLayout noButton = (LinearLayout) findViewById(R.id.public_button_save_no);
        noButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish(false);
            }
        });

        // set yes button
        LinearLayout yesButton = (LinearLayout) findViewById(R.id.public_button_save_yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish(true);
            }
        });
    }
    
    /**
     * Overloads finish to return the answer. When this activity is hosted inside a parent
     * activity, the result is set on the parent instead.
     */
    private void finish(boolean doSave){
        Intent intent = new Intent();
        
        Bundle bundle = new Bundle();
        bundle.putBoolean(DO_SAVE_KEY, doSave);
        intent.putExtras(bundle);
        
        if(getParent() == null){
            setResult(Activity.RESULT_OK, intent);
        }
        else {
            getParent().setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }
}
