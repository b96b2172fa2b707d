/*
 * Lists every Text from the Model as a row previewing how its pattern renders for the date passed
 * in DATE_KEY, using the date format saved in settings. It marks the row whose id matches
 * SELECTED_TEXT_KEY. Tapping a row returns that text's id as RESULT_OK and closes the screen. The
 * date-pattern button opens a popup with the same date; the format it returns is saved to settings
 * and all rows are rebuilt with it. Ads follow the same rule as the other screens: a key count of
 * -10 hides them.
 */
package com.rendalio.tickers.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.popups.DatePatternsPopupActivity;
import com.rendalio.tickers.common.SharedObject;
import com.rendalio.tickers.db.model.Language;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.db.model.Settings;
import com.rendalio.tickers.db.model.Text;
import com.rendalio.tickers.utils.DateUtils;
import com.rendalio.tickers.utils.PatternUtils;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SelectTextActivity extends BaseActivity {
	private static final int SELECT_DATE_PATTERN = 1;
	
	public final static String SELECTED_TEXT_KEY = "SELECTED_TEXT_KEY";
	public final static String DATE_KEY = "DATE_KEY";
	
	private LinearLayout mSettingsButton;
	private int mSelectedTextId;
	private LinearLayout mContainer;
	private Date mDate;
	private LinearLayout mDatePatternButton;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The locale is set before inflating so the layout and the "nothing" placeholder use the
		// saved language.
		updateLanguage();	
		
		setContentView(R.layout.activity_select_text);		
		
		setActionBar(); 
		
		// The date travels as a string between screens; DateUtils converts it here and back again
		// when the pattern popup is opened.
		mDate = DateUtils.getDate(getIntent().getExtras().getString(DATE_KEY));
		 
		mContainer = (LinearLayout)findViewById(R.id.public_container_texts);

		List<Text> texts = Model.getInstance(getApplicationContext()).getTexts();	
		
		// If the key is missing, getInt returns 0, and that id is highlighted if it exists.
		mSelectedTextId = getIntent().getExtras().getInt(SELECTED_TEXT_KEY);
		
		// One row is added per text, in the order the Model returns them.
		for(int i = 0; i < texts.size() ; i++){
			addText(texts.get(i),mContainer,mSelectedTextId);
		}
	}
	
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
				Intent intent = new Intent(SelectTextActivity.this,SettingsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		mDatePatternButton = (LinearLayout)findViewById(R.id.public_action_button_date_pattern);
		mDatePatternButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectTextActivity.this,DatePatternsPopupActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				// The popup gets the same date, so it can preview each pattern against the date
				// shown here.
				bundle.putString(DATE_KEY, DateUtils.getString(mDate));
				intent.putExtras(bundle);
				startActivityForResult(intent,SELECT_DATE_PATTERN);
			}
		});
	}
	
	/**
	 * Builds one row: the rendered preview, a selected marker for the current id, and a tap
	 * handler that returns this text's id. The row is appended to the container, so callers must
	 * clear the container first to avoid duplicates.
	 */
	private void addText(final Text text, LinearLayout container, int selectedTextId){		
		final LinearLayout tickerLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.include_text_layout,null);
		
		final TextView datePatternText = (TextView) tickerLayout.findViewById(R.id.public_text_date_pattern);
		final ImageView datePatternImage = (ImageView) tickerLayout.findViewById(R.id.public_image_date_pattern_select);
		
		// The date format is read fresh from Model settings on each call, so a reload after a
		// format change shows the new format.
		String toShow = PatternUtils.getText(text.getTextPattern(getApplicationContext()),mDate,Model.getInstance(getApplicationContext()).getSettings().getDateFormat());
		// A preview that is empty or only whitespace, for example "   ", shows the italic gray
		// "nothing" string instead of a blank row.
		if(toShow.trim().equals("")){
			datePatternText.setTypeface(null, Typeface.ITALIC);
			datePatternText.setText(getResources().getString(R.string.nothing));
			datePatternText.setTextColor(getResources().getColor(R.color.gray_m));
		}else{
			datePatternText.setText(toShow);
		}
		
		if(text.getId() == selectedTextId){
			datePatternImage.setImageDrawable(getResources().getDrawable(R.drawable.selected));
		}
		
		final LinearLayout selectButton = (LinearLayout)tickerLayout.findViewById(R.id.public_action_select_text);		
		selectButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {	
				// The background is tinted as visual feedback before the screen closes.
				selectButton.setBackgroundColor(getResources().getColor(R.color.gray_transparent));
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt(SelectTextActivity.SELECTED_TEXT_KEY, text.getId());
				intent.putExtras(bundle);
				
				// When this screen is embedded in a parent activity, the result is set on the
				// parent so it reaches the original caller.
				if (getParent() == null) {
				    setResult(RESULT_OK, intent);
				} else {
				    getParent().setResult(RESULT_OK, intent);
				}
				finish();
			}
		});
		
		container.addView(tickerLayout);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case SELECT_DATE_PATTERN:
				Bundle bundle = data.getExtras();
				// The chosen format is saved to settings before the reload, because addText reads
				// it from Model.
				String datePattern = bundle.getString("SELECTED_DATE_PATTERN_KEY");
				Model model = Model.getInstance(getApplicationContext());
				Settings settings = model.getSettings();
				settings.setDateFormat(datePattern);
				model.updateSettings(settings);				
				reloadActivity();
				break;
			}		
		}		
	}
	
	/**
	 * Clears the old rows before rebuilding them with the new date format. mSelectedTextId keeps
	 * the highlight that was set in onCreate.
	 */
	private void reloadActivity(){
		mContainer.removeAllViews();
		Model model = Model.getInstance(getApplicationContext());
		List<Text> texts = model.getTexts();
		
		for(int i = 0; i < texts.size() ; i++){
			addText(texts.get(i),mContainer,mSelectedTextId);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Ads are refreshed on every resume because the key count may have changed while another
		// screen was in front.
		SharedObject.stats.sendScreenView("Select text screen");
		
		Model model = Model.getInstance(getApplicationContext());
		int keys = model.getKeys();
		if(keys == -10){		
			hideAds();
		}else{
			setAds();
		}
		
		// Set by BaseActivity.onResume, which runs first through super.onResume().
		SharedObject.facebook.eventAppLaunched();
	}
	
	/**
	 * The container is emptied before the new banner is added, so only one ad view is present
	 * after repeated resumes.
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
	
	/**
	 * GONE removes both the banner and its space.
	 */
	private void hideAds() {				
		LinearLayout adsLayout = (LinearLayout)findViewById(R.id.public_ads_layout);
		adsLayout.removeAllViews();
		adsLayout.setVisibility(View.GONE);
	}
}
