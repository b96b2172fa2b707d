/*
 * Shows the tickers in a list, with the current ticker passed into the adapter from the launching
 * intent. Spacer views pad the top and bottom of the list. A key count of -10 makes every ticker
 * free and removes the banner. When the survey is enabled and keys are zero or more, a survey
 * prompt opens on create. Results tagged UNLOCK_TICKER_REQUEST can select a newly unlocked ticker
 * or unlock the whole app, and an accepted survey prompt opens the survey screen.
 */
package com.rendalio.tickers.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.popups.SurveyActivity;
import com.rendalio.tickers.activities.popups.TakeSurveyPopupActivity;
import com.rendalio.tickers.activities.popups.UnlockAllPopupSuccessActivity;
import com.rendalio.tickers.adapters.SelectTickersListAdapter;
import com.rendalio.tickers.common.SharedObject;
import com.rendalio.tickers.db.model.Language;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.db.model.Settings;
import com.sromku.sdk.Preferences;

import java.util.Locale;

public class SelectTickerActivity  extends BaseActivity {
	public final static String SELECTED_TICKER_KEY = "SELECTED_TICKER_KEY";
	public final static int UNLOCK_TICKER_REQUEST = 1;
	public final static int TAKE_SURVEY_REQUEST = 8;
	
	private ListView mListView;	
	private SelectTickersListAdapter selectTickersListAdapter;
	private LinearLayout mSettingsButton;	
	private int mSelectedTickerId;
	private boolean mAllFree = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Preferences preferences = new Preferences(getApplicationContext());
		
		// The saved locale is applied before setContentView so the inflated layout uses the chosen
		// language.
		updateLanguage();	
		
		setContentView(R.layout.activity_select_ticker);		
		
		setActionBar();
		
		// The intent must carry extras; if the key is missing, getInt returns 0.
		mSelectedTickerId = getIntent().getExtras().getInt(SELECTED_TICKER_KEY);
		
		selectTickersListAdapter = new SelectTickersListAdapter(mSelectedTickerId);
		
		// mAllFree has to be set before the adapter receives it on the next line.
		setAllFree();
		
		selectTickersListAdapter.setAllFree(mAllFree);
		
		mListView = (ListView) findViewById(R.id.list);
	
		
		// The header and footer are added before setAdapter, as ListView requires on older Android
		// versions. They give 10dp of space above the first ticker and 5dp below the last.
		mListView.addHeaderView(getViewHeight(10));
		mListView.addFooterView(getViewHeight(5));
		
		mListView.setAdapter(selectTickersListAdapter);	
		
		// keys > -1 leaves out the fully open value -10, so unlocked users are not shown the
		// survey prompt.
		if(preferences.isSurveyEnabled() && Model.getInstance(getApplicationContext()).getKeys() > -1){
			Intent intent = new Intent(SelectTickerActivity.this,TakeSurveyPopupActivity.class);
			startActivityForResult(intent,TAKE_SURVEY_REQUEST);
		}
		
	}
	
	// Empty spacer view of the given height in dp
	private View getViewHeight(int y){
		View view = new View(getApplicationContext());
		
		// AbsListView.LayoutParams is used because these views live inside a ListView as a header
		// and a footer.
		view.setLayoutParams(new AbsListView.LayoutParams(
		    AbsListView.LayoutParams.MATCH_PARENT,px(y)));
		
		return view;
	}
	
	/**
	 * Converts dp to pixels and truncates the result: at density 1.5, 10dp becomes 15px; at 2.625,
	 * 5dp becomes 13.125, which truncates to 13px.
	 */
	int px(int dp) {
	    DisplayMetrics metrics = getResources().getDisplayMetrics();
	    return (int)(dp * metrics.density);
	}
	
	/**
	 * Overrides the default locale and the base resources' configuration with the saved language
	 * code. When no language is saved, the device locale is kept.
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
				Intent intent = new Intent(SelectTickerActivity.this,SettingsActivity.class);
				// CLEAR_TOP brings an existing SettingsActivity forward instead of stacking
				// another copy.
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
		SharedObject.stats.sendScreenView("Select ticker screen");
		
		Model model = Model.getInstance(getApplicationContext());
		int keys = model.getKeys();
		// Checked on every resume so that an unlock made on another screen hides the banner here.
		if(keys == -10){		
			hideAds();
		}else{
			setAds();
		}
		
		// SharedObject.facebook is already set by BaseActivity.onResume, which runs through
		// super.onResume().
		SharedObject.facebook.eventAppLaunched();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; cancellations are ignored.
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case UNLOCK_TICKER_REQUEST:
				Bundle bundleTicker = data.getExtras();
				boolean tickerWasUnlocked = bundleTicker.getBoolean("TICKER_WAS_UNLOCKED",false);
				if(tickerWasUnlocked){
					int tickerId = bundleTicker.getInt("TICKER_ID_KEY");					
					// The unlocked ticker becomes the selected one, then the list is redrawn.
					selectTickersListAdapter.setSelectedTicker(tickerId);
					selectTickersListAdapter.notifyDataSetChanged();
				}
				// This flag is checked even when no single ticker was unlocked, because a
				// whole-app unlock can arrive on its own.
				boolean appWasUnlocked = bundleTicker.getBoolean("ALL_APP_WAS_UNLOCKED", false);
				if(appWasUnlocked){
					mAllFree = true;
					unlockActivity();
				}
				break;
			case TAKE_SURVEY_REQUEST:
				Intent intent = new Intent(this,SurveyActivity.class);
				startActivity(intent);			
				break;
			}	
		}
		
		
	}
	
	/**
	 * Makes every ticker free in the list, redraws it, removes the banner and shows the success
	 * popup.
	 */
	private void unlockActivity(){		
		selectTickersListAdapter.setAllFree(mAllFree);		
		selectTickersListAdapter.notifyDataSetChanged();
		
		hideAds();
		
		Intent intent = new Intent(getApplicationContext(),UnlockAllPopupSuccessActivity.class);			
		startActivity(intent);
	}
	
	/**
	 * Builds a fresh banner on each call and clears the container first, so only one ad view is
	 * attached.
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
		adsLayout.setVisibility(View.GONE);
	}
}
