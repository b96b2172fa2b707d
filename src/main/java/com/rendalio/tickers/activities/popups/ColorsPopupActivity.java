/*
 * Shows a grid of colours in an animated popup and hands the tapped colour back to the launching
 * activity as a result. onCreate reads three values from the launching intent's extras: the title,
 * the screen name used for stats, and the current colour name. It marks that colour in the grid
 * adapter and registers the activity as the grid's click listener. A tap maps the grid position
 * onto Style.Color.values() and returns that constant's name under SELECTED_COLOR_KEY. onResume
 * reports the stored screen name each time the popup comes to the front.
 */
package com.rendalio.tickers.activities.popups;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.BaseActivity;
import com.rendalio.tickers.adapters.SelectColorGridAdapter;
import com.rendalio.tickers.common.SharedObject;
import com.rendalio.tickers.db.model.Language;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.db.model.Settings;
import com.rendalio.tickers.ui.Style;

import java.util.Locale;

@SuppressLint("InflateParams")
public class ColorsPopupActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	// Extras
	public static final String TITLE = "TITLE";
	public static final String SCREEN_EVENT = "SCREEN_EVENT";
	public static final String SELECTED_COLOR_KEY = "SELECTED_COLOR_KEY";

	/**
	 * Screen name sent to stats on every resume; it is set once in onCreate from the SCREEN_EVENT
	 * extra, and is null if the caller left that extra out.
	 */
	private String screenEvent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView so the layout is inflated with strings for the language
		// stored in Settings.
		updateLanguage();

		setContentView(R.layout.popup_colors);

		GridView grid = (GridView) findViewById(R.id.grid);

		Bundle extras = getIntent().getExtras();
		// The incoming colour is a name string, the same form selectedColor sends back, so a
		// caller can pass the previous result straight in.
		Style.Color color = Style.Color.from(extras.getString(SELECTED_COLOR_KEY));
		screenEvent = extras.getString(SCREEN_EVENT);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(extras.getString(TITLE));

		SelectColorGridAdapter colorGridAdapter = new SelectColorGridAdapter();
		colorGridAdapter.setSelectedColor(color);
		grid.setAdapter(colorGridAdapter);
		grid.setOnItemClickListener(this);
		
		// Create animation
		LinearLayout popup = (LinearLayout) findViewById(R.id.public_popup_colors);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_translate);

		// Start animation
		popup.startAnimation(animation);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// send stats
		SharedObject.stats.sendScreenView(screenEvent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the enum directly, so the adapter must list colours in Style.Color
		// declaration order; position 0 is the first declared constant, position 3 the fourth.
		Style.Color selectedColor = Style.Color.values()[position];
		selectedColor(selectedColor);
	}

	/**
	 * Sets the JVM default locale and this activity's resource configuration to the language
	 * stored in Settings. With no stored language, the device locale stays in effect.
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

	private void selectedColor(Style.Color color) {
		// Return the selection to the caller
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The constant's name is sent rather than the enum itself, so the caller rebuilds it the
		// way onCreate does, through Style.Color.from.
		bundle.putString(SELECTED_COLOR_KEY, color.name());
		intent.putExtras(bundle);
		// When this activity is hosted inside a parent activity, the result must be set on the
		// parent to reach the original caller; otherwise it is set here.
		if (getParent() == null) {
			this.setResult(RESULT_OK, intent);
		} else {
			this.getParent().setResult(RESULT_OK, intent);
		}
		this.finish();
	}
}
