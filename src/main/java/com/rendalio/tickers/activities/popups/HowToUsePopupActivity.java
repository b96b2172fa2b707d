/*
 * Shows an animated how-to-use popup that closes when its continue button is tapped. The stored
 * language is applied before inflating, and a screen view is reported on every resume.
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
import com.rendalio.tickers.db.model.Settings;

import java.util.Locale;

public class HowToUsePopupActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateLanguage();

		setContentView(R.layout.popup_how_to_use);

		setUI();
		
		// Create animation
		LinearLayout popup = (LinearLayout) findViewById(R.id.public_popup_error);
		// The animated root is found by the id public_popup_error, the same id the error popup
		// uses, so popup_how_to_use must contain a LinearLayout with that id.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_translate);

		// Start animation
		popup.startAnimation(animation);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// send stats
		SharedObject.stats.sendScreenView("How to use popup");
	}

	/**
	 * Sets the default locale and this activity's resources to the stored language; with none
	 * stored, the device locale stays.
	 */
	private void updateLanguage() {
		Model model = Model.getInstance(getApplicationContext());
		Settings settings = model.getSettings();
		Language language = settings.getLanguage();

		if (language != null) {
			String languageToLoad = language.getCode();
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}
	}

	/**
	 * Set the UI.
	 */
	private void setUI() {
		// Get continue button
		LinearLayout button = (LinearLayout) findViewById(R.id.public_button_continue);
		// Finishing without setResult gives the caller RESULT_CANCELED; the popup returns no data.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
