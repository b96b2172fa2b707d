/*
 * Lists languages from the model in an animated popup, limited to a fixed supported set. Tapping a
 * language stores it in Settings and returns its id to the caller. onCreate builds the supported
 * list, then walks model.getLanguages(). It adds a row for each language whose id maps through
 * LanguagesEnum.getById to a supported constant. Unlike the other selection popups, this one saves
 * the choice itself before finishing. The new language is applied the next time an activity runs
 * its updateLanguage step.
 */
package com.rendalio.tickers.activities.popups;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.BaseActivity;
import com.rendalio.tickers.common.SharedObject;
import com.rendalio.tickers.db.model.Language;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.db.model.Settings;
import com.rendalio.tickers.db.model.enums.LanguagesEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("InflateParams")
public class LanguagePopupActivity extends BaseActivity {

	public static final String SELECTED_LANGUAGE_KEY = "SELECTED_LANGUAGE_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateLanguage();

		setContentView(R.layout.popup_language);

		// Get public container
		LinearLayout container = (LinearLayout) findViewById(R.id.public_container_popup_languages);

		// Only languages named here get a row, even if the model holds more; offering another
		// language means adding its constant to this list.
		List<LanguagesEnum> supported = new ArrayList<LanguagesEnum>();
		supported.add(LanguagesEnum.ENGLISH);
		supported.add(LanguagesEnum.KOREAN);
		supported.add(LanguagesEnum.HEBREW);
		supported.add(LanguagesEnum.ARABIC);
		supported.add(LanguagesEnum.CZECH);
		supported.add(LanguagesEnum.TURKISH);
		supported.add(LanguagesEnum.CHINESE);
		supported.add(LanguagesEnum.FRENCH);

		Model model = Model.getInstance(getApplicationContext());
		Language selectedLanguage = model.getSettings().getLanguage();
		List<Language> languages = model.getLanguages();
		// Rows appear in the order model.getLanguages() returns them, not in the order of the
		// supported list.
		for (Language language : languages) {
			// If getById yields null for an id it does not know, contains returns false and that
			// language is skipped.
			if (supported.contains(LanguagesEnum.getById(language.getId()))) {
				addLanguage(language, container, selectedLanguage);
			}
		}

		LinearLayout popup = (LinearLayout) findViewById(R.id.public_popup_languages);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_translate);

		// Start animation
		popup.startAnimation(animation);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// send stats
		SharedObject.stats.sendScreenView("Language popup");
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
	 * Add language to the layout.
	 * 
	 * @param language
	 *            The language
	 * @param container
	 *            The container
	 * @param selectedLanguage
	 *            The currently selected language, may be null
	 */
	private void addLanguage(final Language language, LinearLayout container, Language selectedLanguage) {
		// Uses the generic text row layout shared with the notifications popup; its text and tick
		// views carry date-pattern ids, which is why those ids are looked up here.
		LinearLayout languageLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.include_text_layout, null);

		// Get language views
		TextView languageText = (TextView) languageLayout.findViewById(R.id.public_text_date_pattern);
		ImageView languageImage = (ImageView) languageLayout.findViewById(R.id.public_image_date_pattern_select);

		// Set content
		languageText.setText(language.getNameInLanguage());

		// The current language is matched by code, not by object identity or id; if no language is
		// stored, no row is marked.
		if (selectedLanguage != null && language.getCode().equals(selectedLanguage.getCode())) {
			languageImage.setImageDrawable(getResources().getDrawable(R.drawable.selected));
		}

		// Set on click listener
		final LinearLayout selectButton = (LinearLayout) languageLayout.findViewById(R.id.public_action_select_text);
		selectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Shades the tapped row as visual feedback before the popup closes.
				selectButton.setBackgroundColor(getResources().getColor(R.color.gray_transparent));

				// Return the selection to the caller
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The caller receives the language id as an int, not its code or name.
				bundle.putInt(SELECTED_LANGUAGE_KEY, language.getId());
				intent.putExtras(bundle);
				// After the result is set, the choice is written to Settings and the popup
				// finishes. The choice is therefore kept even if the caller ignores the result.
				if (getParent() == null) {
					setResult(RESULT_OK, intent);
				} else {
					getParent().setResult(RESULT_OK, intent);
				}
				
				// Update settings
				updateSettings(language);

				// Finish activity
				LanguagePopupActivity.this.finish();
			}
		});

		// Add to container
		container.addView(languageLayout);
	}

	/**
	 * Store the selected language in the settings.
	 * 
	 * @param language
	 *            The language to store
	 */
	private void updateSettings(Language language) {
		// Reads the current Settings, replaces only the language, then writes that whole object
		// back through the model. Every other field is saved as getSettings returned it.
		Model model = Model.getInstance(getApplicationContext());
		Settings settings = model.getSettings();
		settings.setLanguage(language);
		model.updateSettings(settings);
	}
}
