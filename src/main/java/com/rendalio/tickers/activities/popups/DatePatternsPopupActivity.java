/*
 * Lists every DatePatternsEnum entry in an animated popup and returns the tapped pattern string to
 * the caller. Each row shows the pattern's name and the caller's date formatted with that pattern.
 * onCreate parses the date passed under DATE_KEY into mDate before adding rows, because
 * addDatePattern reads it to build each example. The pattern stored in Settings is compared with
 * each entry to mark the current choice. Nothing is saved here; the caller receives the pattern
 * under SELECTED_DATE_PATTERN_KEY and must store it itself.
 */
package com.rendalio.tickers.activities.popups;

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
import com.rendalio.tickers.db.model.enums.DatePatternsEnum;
import com.rendalio.tickers.utils.DateUtils;

import java.util.Date;
import java.util.Locale;

public class DatePatternsPopupActivity extends BaseActivity {

	public static final String DATE_KEY = "DATE_KEY";
	public static final String SELECTED_DATE_PATTERN_KEY = "SELECTED_DATE_PATTERN_KEY";

	/**
	 * Date used for every example line; it is parsed once from the DATE_KEY extra through
	 * DateUtils.getDate.
	 */
	private Date mDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateLanguage();

		setContentView(R.layout.popup_date_patterns);

		String dateString = getIntent().getExtras().getString(DATE_KEY);
		// Must be set before the loop below, since each row formats mDate with its own pattern.
		mDate = DateUtils.getDate(dateString);

		// Get public container
		LinearLayout container = (LinearLayout) findViewById(R.id.public_container_popup_date_patterns);

		// Get selected
		Model model = Model.getInstance(getApplicationContext());
		Settings settings = model.getSettings();
		// Settings keeps the format as a raw pattern string, so the current choice is matched by
		// string equality with getPattern(), not by enum identity.
		String selectedDatePattern = settings.getDateFormat();

		// Add date pattern
		for (DatePatternsEnum datePattern : DatePatternsEnum.values()) {
			// One row per enum constant in declaration order, so adding a constant adds a row
			// without other changes here.
			addDatePattern(datePattern, container, selectedDatePattern);
		}

		// Create animation
		LinearLayout popup = (LinearLayout) findViewById(R.id.public_popup_date_patterns);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_translate);

		// Start animation
		popup.startAnimation(animation);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// send stats
		SharedObject.stats.sendScreenView("Date pattern popup");
	}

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
	 * Add date pattern to the layout.
	 * 
	 * @param datePattern The date pattern to add
	 * @param container The container
	 * @param selectedDatePattern The currently selected date pattern
	 */
	private void addDatePattern(final DatePatternsEnum datePattern, LinearLayout container, String selectedDatePattern) {
		// Inflated with a null parent, so layout params on the row layout's root are ignored;
		// container.addView later supplies default params.
		LinearLayout tickerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.include_date_pattern_popup, null);

		// Get date pattern views
		TextView datePatternText = (TextView) tickerLayout.findViewById(R.id.public_text_date_pattern);
		TextView datePatternExample = (TextView) tickerLayout.findViewById(R.id.public_text_date_pattern_example);
		ImageView datePatternImage = (ImageView) tickerLayout.findViewById(R.id.public_image_date_pattern_select);

		// Set content
		datePatternText.setText(datePattern.getName());
		// The example is the localized example prefix, then a space, then mDate formatted with
		// this row's pattern string.
		datePatternExample.setText(getResources().getString(R.string.example_) + " " + DateUtils.getString(mDate, datePattern.getPattern()));

		// equals is called on the enum's own pattern, so a null stored format leaves every row
		// unmarked instead of failing.
		if (datePattern.getPattern().equals(selectedDatePattern)) {
			datePatternImage.setImageDrawable(getResources().getDrawable(R.drawable.selected));
		}

		// Set on click listener
		final LinearLayout selectButton = (LinearLayout) tickerLayout.findViewById(R.id.public_action_select_date_pattern);
		selectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Shades the tapped row as visual feedback before the popup closes.
				selectButton.setBackgroundColor(getResources().getColor(R.color.gray_transparent));

				// Return the selection to the caller
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The raw pattern string is returned, not the enum name, matching the form
				// Settings.getDateFormat holds.
				bundle.putString(SELECTED_DATE_PATTERN_KEY, datePattern.getPattern());
				intent.putExtras(bundle);
				// When hosted in a parent activity, the result goes to the parent so it reaches
				// the original caller.
				if (getParent() == null) {
					setResult(RESULT_OK, intent);
				} else {
					getParent().setResult(RESULT_OK, intent);
				}

				// finish comes after setResult so the caller's onActivityResult receives RESULT_OK
				// with the pattern.
				DatePatternsPopupActivity.this.finish();
			}
		});

		// Add to container
		container.addView(tickerLayout);
	}
}
