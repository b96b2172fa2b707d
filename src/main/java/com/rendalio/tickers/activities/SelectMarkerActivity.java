/*
 * Shows the markers in a grid with the current marker highlighted, and reads that marker's id from
 * the launching intent. A key count of -10 makes every marker free and removes the banner. When
 * the survey is enabled and keys are zero or more, a survey prompt opens on create. Results tagged
 * UNLOCK_MARKER_REQUEST can select a newly unlocked marker or unlock the whole app, and an
 * accepted survey prompt opens the survey screen.
 */
package com.rendalio.tickers.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.popups.SurveyActivity;
import com.rendalio.tickers.activities.popups.TakeSurveyPopupActivity;
import com.rendalio.tickers.activities.popups.UnlockAllPopupSuccessActivity;
import com.rendalio.tickers.adapters.SelectMarkerGridAdapter;
import com.rendalio.tickers.common.SharedObject;
import com.rendalio.tickers.db.model.Language;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.db.model.Settings;
import com.sromku.sdk.Preferences;

import java.util.Locale;

public class SelectMarkerActivity  extends BaseActivity {
	public final static String SELECTED_MARKER_KEY = "SELECTED_MARKER_KEY";
	public final static int TAKE_SURVEY_REQUEST = 8;
	public final static int UNLOCK_MARKER_REQUEST = 3;
	
	private GridView gridView;	
	private SelectMarkerGridAdapter selectMarkerGridAdapter;
	private LinearLayout mSettingsButton;
	private int mSelectedMarkerId;
	private boolean mAllFree = false;
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Used only for the survey check below.
		Preferences preferences = new Preferences(getApplicationContext());
		
		// The locale is applied before setContentView so the inflated layout picks up strings in
		// the chosen language.
		updateLanguage();	
		
		setContentView(R.layout.activity_select_marker);		
		
		setActionBar();
		
		selectMarkerGridAdapter = new SelectMarkerGridAdapter();
		
		// mAllFree must be computed before it is handed to the adapter on the next line.
		setAllFree();
		
		selectMarkerGridAdapter.setAllFree(mAllFree);
		
		// The launching intent must carry extras; if the key is missing, getInt returns 0.
		mSelectedMarkerId = getIntent().getExtras().getInt(SELECTED_MARKER_KEY);
		selectMarkerGridAdapter.setSelectedMarker(mSelectedMarkerId);
		
		gridView = (GridView)findViewById(R.id.grid);
		gridView.setAdapter(selectMarkerGridAdapter);
		
		// keys > -1 excludes the fully open value -10, so unlocked users never see the survey
		// prompt.
		if(preferences.isSurveyEnabled() && Model.getInstance(getApplicationContext()).getKeys() > -1){
			Intent intent = new Intent(SelectMarkerActivity.this,TakeSurveyPopupActivity.class);
			startActivityForResult(intent,TAKE_SURVEY_REQUEST);
		}
	}
	
	/**
	 * Replaces the JVM default locale and the base context's resource configuration with the saved
	 * language code. When no language is saved, the device locale stays in effect.
	 */
	private void updateLanguage(){
		Model model = Model.getInstance(getApplicationContext());
		Settings settings = model.getSettings();
		Language language = settings.getLanguage();
		if(language != null){
			String languageToLoad  = language.getCode();
	        Locale locale = new Locale(languageToLoad); 
	        Locale.setDefault(locale);
	        Configuration config = new Configuration();
	        config.locale = locale;
	        getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
		}
	}
	
	private void setActionBar(){		
		mSettingsButton = (LinearLayout)findViewById(R.id.public_action_button_settings);
		
		mSettingsButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectMarkerActivity.this,SettingsActivity.class);
				// With CLEAR_TOP, an existing SettingsActivity in the task is brought forward and
				// the activities above it are closed, so no duplicate is stacked.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}
	
	private void setAllFree(){
		Model model = Model.getInstance(getApplicationContext());
		int keys = model.getKeys();
		if(keys == -10){		
			mAllFree = true;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SharedObject.stats.sendScreenView("Select marker screen");
		
		// Keys are checked again on every resume because they can change while another screen is
		// in front, for example after unlocking.
		Model model = Model.getInstance(getApplicationContext());
		int keys = model.getKeys();
		if(keys == -10){		
			hideAds();
		}else{
			setAds();
		}
		
		// SharedObject.facebook is already set here because BaseActivity.onResume runs first
		// through super.onResume().
		SharedObject.facebook.eventAppLaunched();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored.
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case UNLOCK_MARKER_REQUEST:
				Bundle bundleMarker = data.getExtras();
				// The two flags are read independently, so one result can both select the unlocked
				// marker and unlock the whole app.
				boolean markerWasUnlocked = bundleMarker.getBoolean("MARKER_WAS_UNLOCKED",false);
				if(markerWasUnlocked){
					int markerId = bundleMarker.getInt("MARKER_ID_KEY");					
					selectMarkerGridAdapter.setSelectedMarker(markerId);
					selectMarkerGridAdapter.notifyDataSetChanged();
				}
				boolean appWasUnlocked = bundleMarker.getBoolean("ALL_APP_WAS_UNLOCKED", false);
				if(appWasUnlocked){
					mAllFree = true;
					// Marks the adapter all-free, redraws the grid, removes the banner and shows
					// the success popup.
					unlockActivity();
				}
				break;
			case TAKE_SURVEY_REQUEST:
				Intent intent = new Intent(this,SurveyActivity.class);
				// The survey screen opens only when the prompt returned RESULT_OK.
				startActivity(intent);			
				break;
			}	
		}
		
		
	}
	
	private void unlockActivity(){		
		selectMarkerGridAdapter.setAllFree(mAllFree);		
		selectMarkerGridAdapter.notifyDataSetChanged();
		
		hideAds();
		
		Intent intent = new Intent(getApplicationContext(),UnlockAllPopupSuccessActivity.class);			
		startActivity(intent);
	}
	
	/**
	 * Each call builds a new banner and clears the container first, so repeated resumes show one
	 * ad rather than a stack of them.
	 */
	private void setAds() {
		AdView adview = new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		
		LinearLayout adsLayout = (LinearLayout)findViewById(R.id.public_ads_layout);
		adsLayout.removeAllViews();
		adsLayout.addView(adview);
			
		SharedObject.ads.setBannerView(adview);		
		SharedObject.ads.showBannerAd();
	}
	
	private void hideAds() {				
		LinearLayout adsLayout = (LinearLayout)findViewById(R.id.public_ads_layout);
		adsLayout.removeAllViews();
		// GONE also removes the container's space from the layout.
		adsLayout.setVisibility(View.GONE);
	}
}
