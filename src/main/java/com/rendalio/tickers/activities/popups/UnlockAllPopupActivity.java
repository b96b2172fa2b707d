/*
 * Offers the "Unlock All" purchase in an animated popup, using buyUnlockAll inherited from
 * AbstractBillingActivity. The saved language is applied before the layout is inflated, so its
 * strings resolve in that locale. Two overridden callbacks set the outcome: onCompletePurchase
 * closes with RESULT_OK and PURCHASED_OK set, and onErrorPurchase only shows a toast and leaves
 * the popup open.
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
import android.widget.Toast;

import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.billing.AbstractBillingActivity;
import com.rendalio.tickers.common.SharedObject;
import com.rendalio.tickers.db.model.Language;
import com.rendalio.tickers.db.model.Model;

import java.util.Locale;

public class UnlockAllPopupActivity extends AbstractBillingActivity {
	
	/**
	 * Extra key under which the caller reads whether the purchase finished.
	 */
	public final static String PURCHASED_ALL_APP_OK = "PURCHASED_OK";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView; views inflated earlier would keep the previous locale's
        // strings.
        updateLanguage();
        setContentView(R.layout.popup_unlock_all);
        setUI();

        LinearLayout popup = (LinearLayout) findViewById(R.id.public_popup_unlock_all);
        Animation animTranslate = AnimationUtils.loadAnimation(this, R.anim.popup_translate);
        popup.startAnimation(animTranslate);
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		SharedObject.stats.sendScreenView("Unlock all popup");
	}
    
    /**
     * With no saved language, the configuration is left as it is; otherwise Locale.setDefault also
     * changes the default locale for the rest of the process.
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
        
        LinearLayout unlockAllLayout = (LinearLayout) findViewById(R.id.public_button_unlock_all);
        unlockAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyUnlockAll();
            }
        });
    }

	@Override
	public void onCompletePurchase() {
		finishPurchase(true);
	}
	
	/**
	 * Its only call passes true; the result goes to the parent activity when hosted in one, as in
	 * the other popups.
	 */
	private void finishPurchase(boolean withSuccess) {
		Toast.makeText(getApplicationContext(), "'Unlock All' is added", Toast.LENGTH_LONG).show();
		
		Intent returnIntent = new Intent();
		Bundle bundle = new Bundle();
        bundle.putBoolean(PURCHASED_ALL_APP_OK, withSuccess);
        returnIntent.putExtras(bundle);
        if(getParent() == null) {
            setResult(Activity.RESULT_OK,returnIntent);
        } else {
            getParent().setResult(Activity.RESULT_OK, returnIntent);
        }
        finish();
	}

	@Override
	public void onErrorPurchase() {
		// The popup stays open, so the user can tap the unlock button again.
		Toast.makeText(getApplicationContext(), "If you want to purchase, please try later", Toast.LENGTH_SHORT).show();
	}
}
