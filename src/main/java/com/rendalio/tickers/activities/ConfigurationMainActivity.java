/*
 * Lets the user set up or edit one home-screen widget, picking a due date, ticker, marker, text,
 * colors and sizes, and shows a live preview of the result. Each choice opens a popup activity
 * started for result. onActivityResult writes the answer into the static selection fields and
 * calls updatePreview, which redraws the inflated preview from those fields. onCreate must reset
 * the defaults, then load any stored widget, then build the UI, and only then draw the preview,
 * because the preview reads views that setUI finds and inflates. Saving builds a Widget from the
 * selections, creates or updates it in Model, broadcasts an update to WidgetProvider, registers
 * the due date with the SDK, and returns RESULT_OK with the widget id.
 */
package com.rendalio.tickers.activities;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.popups.CloseSavePopupActivity;
import com.rendalio.tickers.activities.popups.ColorsPopupActivity;
import com.rendalio.tickers.activities.popups.ErrorPopupActivity;
import com.rendalio.tickers.activities.popups.PreviewInfoPopupActivity;
import com.rendalio.tickers.activities.popups.SetDueDatePopupActivity;
import com.rendalio.tickers.activities.popups.SizesPopupActivity;
import com.rendalio.tickers.common.SharedObject;
import com.rendalio.tickers.db.model.Language;
import com.rendalio.tickers.db.model.Marker;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.db.model.Text;
import com.rendalio.tickers.db.model.Ticker;
import com.rendalio.tickers.db.model.Widget;
import com.rendalio.tickers.ui.BackgroundUtil;
import com.rendalio.tickers.ui.LayoutsProvider;
import com.rendalio.tickers.ui.Style;
import com.rendalio.tickers.ui.WidgetLayout;
import com.rendalio.tickers.utils.DateUtils;
import com.rendalio.tickers.utils.ModelUtils;
import com.rendalio.tickers.utils.PatternUtils;
import com.rendalio.tickers.widget.WidgetProvider;
import com.sromku.sdk.Duedate;
import com.sromku.sdk.SDK;

import java.util.Date;
import java.util.Locale;

public class ConfigurationMainActivity extends BaseActivity {
		
	/**
	 * Request codes handed to startActivityForResult. onActivityResult switches on them to tell
	 * which popup answered, so they must stay distinct.
	 */
	private final static int SELECT_TICKER = 1, SELECT_MARKER = 2, SELECT_TEXT = 3, SELECT_DUE_DATE = 4, ASK_IF_SAVE_REQUEST = 5
			, SELECT_TEXT_SIZE = 6, SELECT_TEXT_COLOR = 7, SELECT_BORDER_COLOR = 8
			, SELECT_BACKGROUND_COLOR = 9, SELECT_MARKER_SIZE = 10;
	
	/**
	 * Intent extra flag. When it is true, onCreate loads the stored widget with this id over the
	 * defaults, and saving updates that widget instead of creating a new one.
	 */
	public static final String IS_ON_WIDGET_CLICK_KEY = "IS_ON_WIDGET_CLICK_KEY";	
	
	/**
	 * Current selections. They are static, so they outlive this instance and are shared by any
	 * instance of the activity. onCreate resets them through initDefaultValues before it may
	 * overwrite them from a stored widget. A null mDate means no due date is chosen yet, and it
	 * blocks every selector and the save button.
	 */
	private static Date mDate;
	private static Ticker mTicker;
	private static Text mText;
	private static Marker mMarker;
	private static String mWidgetLayout;
	private static Style.Color mTextColor;
	private static int mTextSize;
	private static  Style.Color mBorderColor;
	private static Style.Color mBackgroundColor;
	private static int mAlpha;
	private static int mMarkerSize;

	/**
	 * Id taken from the launching intent. If the extra is missing it stays INVALID_APPWIDGET_ID,
	 * and onCreate then cancels and finishes.
	 */
	private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	/**
	 * Set by the ticker, marker, text and due-date results but not by the size or color results.
	 * When it is true, onBackPressed asks whether to save. finishConfiguration clears it.
	 */
	private boolean mWasEdited = false;
    private boolean mIsOnWidgetClick;
    private LinearLayout mSelectTicker;
	private LinearLayout mSelectMarker;
	private LinearLayout mSelectText;
	private LinearLayout mSaveButton;
	private LinearLayout mSelectTextColor;
	private ImageView mTextColorImageView;
	private TextView mTextSizeTextView;
	private LinearLayout mSelectTextSize;
	private ImageView mBorderColorImageView;
	private LinearLayout mSelectBorderColor;
	private ImageView mBackgroundColorImageView;
	private LinearLayout mSelectBackgroundColor;
	private LinearLayout mSelectMarkerSize;
	private TextView mMarkerSizeTextView;
	private LinearLayout mSettingsButton;
	private LinearLayout mShowWallpaper;
	
    // the tools for the widget 
    private View widgetView;
    
    /**
     * Obtained in onCreate and released in onDestroy. It is used to register or update the due
     * date on load and on save.
     */
    private SDK sdk;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Runs before setContentView so the layout is inflated with strings for the chosen locale.
        updateLanguage();
        
        setContentView(R.layout.activity_configuration);
        setActionBar();
        
        sdk = SDK.getInstance(getApplicationContext(), "tickers");

        // Defaults are set before the extras are read. A new widget, or a widget click with no
        // stored row, therefore starts from these values.
        initDefaultValues();

        // Find the widget id from the intent. 
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            
            mIsOnWidgetClick = extras.getBoolean(IS_ON_WIDGET_CLICK_KEY, false);
        }
        
        // For a fresh configuration the result is preset to canceled, so leaving any way other
        // than finishConfiguration reports a cancel to the widget host.
        if(!mIsOnWidgetClick){
        	setResult(RESULT_CANCELED);
        }
        else {
        	Model model = Model.getInstance(getApplicationContext());        	
        	// Returns null when no stored widget has this id, and in that case the defaults stay
        	// in place.
        	Widget widget = ModelUtils.getWidgetById(mAppWidgetId, model.getWidgets());
        	if(widget != null){
        		
        		mTicker = widget.getTicker();
        		mMarker = widget.getMarker();
        		mText = widget.getText();
        		mDate = widget.getDueDate();
        		
        		mWidgetLayout = widget.getWidgetLayout();
        		mTextColor = widget.getTextColor();
        		mTextSize = widget.getTextSize();        		
        		mBorderColor = widget.getBorderColor();
        		mBackgroundColor = widget.getBackgroundColor();
        		mAlpha = widget.getAlpha();
        		mMarkerSize = widget.getMarkerSize();        		
        		
        		showDueDate(mDate, model.getSettings().getDateFormat());
        		
        		// Register or update the due date with the SDK
        		Duedate duedate = new Duedate(mDate);
                if(!sdk.isRegistered()){
                	sdk.newUser(duedate.year, duedate.getRealMonth(), duedate.day); 
                }
                else {
                	sdk.updateUser(duedate.year, duedate.getRealMonth(), duedate.day);
                }
        	}
        }
        
        // If they gave us an intent without the widget id, just bail.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            setResult(RESULT_CANCELED);
            finish();
        }
        
        // The order matters. setUI inflates the preview and finds the value views that
        // updatePreview writes to, and it also assigns mShowWallpaper, which setPreviewWallpaper
        // uses.
        setUI();
        updatePreview();
        setPreviewWallpaper();

    }

    @Override
    protected void onDestroy() {
    	// Releases the SDK handle before the base class tears the activity down.
    	sdk.dispose();
    	super.onDestroy();
    }
    
    /**
     * Applies the language from settings by replacing the process-wide default Locale and updating
     * the base context's resource configuration. A null language leaves the system locale in
     * effect.
     */
    private void updateLanguage() {
    	Model model = Model.getInstance(getApplicationContext());
    	Language language = model.getSettings().getLanguage();
    	if(language != null){
    		String languageToLoad  = language.getCode();
    		Locale locale = new Locale(languageToLoad); 
    		Locale.setDefault(locale);
    		Configuration config = new Configuration();
    		config.locale = locale;
    		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    	}
	}

    private void setActionBar() {
    	mSettingsButton = (LinearLayout)findViewById(R.id.public_action_button_settings);
    	// FLAG_ACTIVITY_CLEAR_TOP brings an existing SettingsActivity forward and clears whatever
    	// sits above it, instead of stacking a second copy.
    	mSettingsButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {	
				Intent settingsActivity = new Intent(ConfigurationMainActivity.this, SettingsActivity.class);
				settingsActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
				startActivity(settingsActivity);
			}
		});
		
	}

	/**
	 * Resets every selection to its starting value. The ticker and marker come from position 1 and
	 * the text from position 5 of the model lists, so those lists must hold at least that many
	 * entries.
	 */
	private void initDefaultValues() {
		Model model = Model.getInstance(getApplicationContext());

        //default marker and ticker values
		mTicker = model.getTickers().get(1);
		mMarker = model.getMarkers().get(1);
		mText = model.getTexts().get(5);
		
		//default widget style values
		mWidgetLayout = WidgetLayout.REGULAR.getLayoutName();
		
		mTextColor = Style.DEFAULT_TEXT_COLOR;
		mTextSize = Style.DEFAULT_TEXT_SIZE;		
		mBorderColor = Style.DEFAULT_BORDER_COLOR;
		mBackgroundColor = Style.DEFAULT_BACKGROUND_COLOR;
		mAlpha = Style.DEFAULT_ALPHA;
		mMarkerSize = Style.DEFAULT_MARKER_SIZE;
		
		// Starting with no date forces the user to pick a due date before any other selector or
		// save will work.
		mDate = null;

	}

	/***
     * Sets the user interface
     */
    private void setUI() {
        // Runs first because it inflates widgetView, which updatePreview needs. Each pair below
        // binds a clickable row and, where present, the view that shows its current value, and
        // updatePreview fills that view.
        setDueDatePopup();
        setWidgetPreviewPopup();

        mSelectTicker = (LinearLayout)findViewById(R.id.public_action_select_ticker);
        setSelectTicker();

        mSelectMarker = (LinearLayout)findViewById(R.id.public_action_select_marker);
        setSelectMarker();
        
        mSelectText = (LinearLayout)findViewById(R.id.public_action_select_text);
        setSelectText();
        
        mSaveButton = (LinearLayout) findViewById(R.id.public_action_save_button);
        setSaveButton();        
        
        mSelectTextColor = (LinearLayout) findViewById(R.id.public_action_select_text_color);
         mTextColorImageView = (ImageView) findViewById(R.id.text_color_val);
        setTextColor();
        
        mSelectTextSize = (LinearLayout) findViewById(R.id.public_action_select_text_size);
        mTextSizeTextView = (TextView) findViewById(R.id.text_size_val);
        setTextSize();
        
        mSelectBorderColor = (LinearLayout) findViewById(R.id.public_action_select_border_color);
         mBorderColorImageView = (ImageView) findViewById(R.id.border_color_val);
        setBorderColor();
        
        mSelectBackgroundColor = (LinearLayout) findViewById(R.id.public_action_select_background_color);
         mBackgroundColorImageView = (ImageView) findViewById(R.id.background_color_val);
        setBackgroundColor();
        
        mSelectMarkerSize = (LinearLayout) findViewById(R.id.public_action_select_marker_size);
         mMarkerSizeTextView = (TextView) findViewById(R.id.marker_size_val);
        setMarkerSize();   
        
        setShowWallpaper();

    }    

    /**
     * Save is refused with an error popup until a due date exists, because the widget and the SDK
     * call both need mDate.
     */
    private void setSaveButton() {
    	mSaveButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				if(mDate==null){
					showError(getResources().getString(R.string.please_set_due_date));
				}
				else {
					saveAndClose();
				}
				
			}
		});	
		
	}
    
    /**
     * Builds the widget from the static selections and stores it. It is reached from the save
     * button and from a save answer in the close-save popup.
     */
    private void saveAndClose() {
    	Model model = Model.getInstance(getApplicationContext());
		Widget widget = new Widget(mAppWidgetId, mDate, mTicker, mMarker, mText);
		widget.setWidgetLayout(mWidgetLayout);
		widget.setTextColor(mTextColor);
		widget.setTextSize(mTextSize);		
		widget.setBorderColor(mBorderColor);
		widget.setBackgroundColor(mBackgroundColor);
		widget.setAlpha(mAlpha);
		widget.setMarkerSize(mMarkerSize);
		
		//editing an existing widget
		Widget widgetById = ModelUtils.getWidgetById(mAppWidgetId, model.getWidgets());
		// An update happens only when the activity was opened from the widget and a stored row
		// exists. In that case the previous last-notified time is carried over.
		if(mIsOnWidgetClick && widgetById != null) {
			widget.setLastNotified(widgetById.getLastNotified());	
			model.updateWidget(widget);
		}
		//creating a new widget, or one whose stored row is gone
		else {
			// A newly created widget is stamped with the current time as its last-notified time.
			widget.setLastNotified(DateUtils.getNowDate());
			model.createWidget(widget);
		}		
        // Explicit broadcast with a custom action, so WidgetProvider redraws the placed widgets
        // with the new settings.
        Intent widgetIntent = new Intent(getApplicationContext(), WidgetProvider.class);
        widgetIntent.setAction("com.rendalio.tickers.WIDGET_UPDATE");
        sendBroadcast(widgetIntent);
        
        // Register or update the due date with the SDK
		Duedate duedate = new Duedate(mDate);
        if(!sdk.isRegistered()){
        	sdk.newUser(duedate.year, duedate.getRealMonth(), duedate.day); 
        }
        else {
        	sdk.updateUser(duedate.year, duedate.getRealMonth(), duedate.day);
        }
        
		// Reached only after the widget is stored and the broadcast is sent, so the host receives
		// RESULT_OK for a widget that already exists in the model.
		finishConfiguration();
	}
    
    @Override
	public void onBackPressed() {
    	// If something was changed, a popup asks whether to save, and its answer comes back as
    	// ASK_IF_SAVE_REQUEST. Otherwise the default back press finishes with whatever result is
    	// already set.
    	if(mWasEdited){
    		Intent closeSaveActivity = new Intent(getApplicationContext(), CloseSavePopupActivity.class);
    		startActivityForResult(closeSaveActivity, ASK_IF_SAVE_REQUEST);
    	}
    	else {
    		super.onBackPressed();
    	}
	}
    
    /***
     * The due date opens a popup to set it
     */
    private void setDueDatePopup(){
    	// The due-date row has no date guard, because it is the step that unlocks the others. The
    	// chosen date comes back as a DATE_KEY string.
    	RelativeLayout dueDateLayout = (RelativeLayout)findViewById(R.id.public_action_set_due_date);
    	dueDateLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), SetDueDatePopupActivity.class);
				startActivityForResult(intent, SELECT_DUE_DATE);
				
				showBigAdCount();
			}
		});
    }
    
    /***
     * Opens a popup with info for the user for the preview button
     */
    private void setWidgetPreviewPopup() {
    	
		// Set the view layout resource to use.
    	ViewStub widgetStub = (ViewStub) findViewById(R.id.inflated_widget);
    	
    	// The preview layout is chosen from mWidgetLayout. A ViewStub can inflate only once, so
    	// this layout is fixed for the life of the activity.
    	widgetStub.setLayoutResource(LayoutsProvider.getResourceLayoutId(mWidgetLayout, getApplicationContext()));

    	// Inflate widget and text
    	widgetView = widgetStub.inflate();   	
    	
    	// Tapping the preview opens an info popup with the ids of the current marker, ticker and
    	// text. The date string is added only when a date is set.
    	widgetView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), PreviewInfoPopupActivity.class);
            	Bundle bundle= new Bundle();
            	bundle.putInt("SELECTED_MARKER_KEY", mMarker.getId());
            	bundle.putInt("SELECTED_TICKER_KEY", mTicker.getId());
               	bundle.putInt("SELECTED_TEXT_KEY", mText.getId());
               
               	//if date is set
               	if(mDate != null) {
               		bundle.putString("DATE_KEY", DateUtils.getString(mDate));
               	}                
               	intent.putExtras(bundle);                	
            	startActivity(intent);
            	
            	showBigAdCount();
			}
		});
	}

    /***
     * Open a popup activity for the ticker selection
     */
    private void setSelectTicker(){
    	// Same pattern as the other selectors: check for a due date, tint the row gray (onResume
    	// clears the tint), pass the current id so the popup can preselect it, start the popup for
    	// result, then maybe show an interstitial.
    	mSelectTicker.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {	
				if(mDate==null){
					showError(getResources().getString(R.string.please_set_due_date));
				}
				else{				
					mSelectTicker.setBackgroundColor(getResources().getColor(R.color.gray_transparent));
					Intent intent = new Intent(getApplicationContext(), SelectTickerActivity.class);
		           	Bundle extras = new Bundle();
		           	extras.putInt("SELECTED_TICKER_KEY", mTicker.getId());
		           	intent.putExtras(extras);
					startActivityForResult(intent, SELECT_TICKER);
					showBigAdCount();
				}
				
			}
		});
    }
    
    /**
     * Opens the error popup and does not wait for a result, so no state changes here.
     */
    private void showError(String errorMessage) {
    	Intent intent = new Intent(getApplicationContext(), ErrorPopupActivity.class);
		Bundle extras = new Bundle();
		extras.putString("ERROR_MESSAGE", errorMessage);
		intent.putExtras(extras);
		startActivity(intent);
	}

    /***
     * Open a popup activity for the marker selection
     */
    private void setSelectMarker(){    	
    	mSelectMarker.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(mDate==null){
					showError(getResources().getString(R.string.please_set_due_date));
				}
				else{
					mSelectMarker.setBackgroundColor(getResources().getColor(R.color.gray_transparent));
					Intent intent = new Intent(getApplicationContext(), SelectMarkerActivity.class);	
	                Bundle extras = new Bundle();
	                extras.putInt("SELECTED_MARKER_KEY", mMarker.getId());	  
	            	intent.putExtras(extras);		
	                startActivityForResult(intent, SELECT_MARKER);          
		            showBigAdCount();
				}				
			}
		});
    }    
    
    
    /***
     * Open a popup activity for the text selection
     */
    private void setSelectText(){    	
    	mSelectText.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(mDate==null){
					showError(getResources().getString(R.string.please_set_due_date));
				}
				else{				
					mSelectText.setBackgroundColor(getResources().getColor(R.color.gray_transparent));
					Intent intent = new Intent(getApplicationContext(), SelectTextActivity.class);
		        	Bundle extras = new Bundle();
		        	extras.putInt("SELECTED_TEXT_KEY", mText.getId());		
		        	// The text popup also gets the date string, alongside the current text id.
		        	extras.putString("DATE_KEY", DateUtils.getString(mDate));
		        	intent.putExtras(extras);
		        	startActivityForResult(intent, SELECT_TEXT);
		        	showBigAdCount();
				}
				
			}
		});
    }
    
    private void setMarkerSize() {    	
		// Opens the shared sizes popup. SCREEN_EVENT and TITLE tell it which property is being
		// chosen.
		mSelectMarkerSize.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {	
				if(mDate==null){
					showError(getResources().getString(R.string.please_set_due_date));
				}
				else{
					mSelectMarkerSize.setBackgroundColor(getResources().getColor(R.color.gray_transparent));
					Intent intent = new Intent(getApplicationContext(), SizesPopupActivity.class);
					Bundle extras = new Bundle();
		           	// mMarkerSize holds the padding of a Style.Size (see SELECT_MARKER_SIZE), so
		           	// it is mapped back to its enum to send the size name.
		           	extras.putString("SELECTED_SIZE_KEY", Style.Size.fromMarkerSize(mMarkerSize).name());
		           	extras.putString("SCREEN_EVENT", "Select marker size popup");
		           	extras.putString("TITLE", getString(R.string.marker_size));
		           	intent.putExtras(extras);
					startActivityForResult(intent, SELECT_MARKER_SIZE);					
					showBigAdCount();
				}				
			}
		});	
	}

	private void setBackgroundColor() {
    	// Background, border and text color all use ColorsPopupActivity. The current color goes in
    	// as its enum name, and the answer comes back the same way under SELECT_COLOR_KEY.
    	mSelectBackgroundColor.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {	
				if(mDate==null){
					showError(getResources().getString(R.string.please_set_due_date));
				}
				else{
					mSelectBackgroundColor.setBackgroundColor(getResources().getColor(R.color.gray_transparent));
					Intent intent = new Intent(getApplicationContext(), ColorsPopupActivity.class);
		           	Bundle extras = new Bundle();
		           	extras.putString("SELECTED_COLOR_KEY", mBackgroundColor.name());
		           	extras.putString("SCREEN_EVENT", "Select background color popup");
		           	extras.putString("TITLE", getString(R.string.background_color));
		           	intent.putExtras(extras);
					startActivityForResult(intent, SELECT_BACKGROUND_COLOR);		
					showBigAdCount();
				}
			}
		});	
	}

	private void setBorderColor() {
    	mSelectBorderColor.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {	
				if(mDate==null){
					showError(getResources().getString(R.string.please_set_due_date));
				}
				else{
					mSelectBorderColor.setBackgroundColor(getResources().getColor(R.color.gray_transparent));
					Intent intent = new Intent(getApplicationContext(), ColorsPopupActivity.class);
		           	Bundle extras = new Bundle();
		           	extras.putString("SELECTED_COLOR_KEY", mBorderColor.name());
		           	extras.putString("SCREEN_EVENT", "Select border color popup");
		           	extras.putString("TITLE", getString(R.string.border_color));
		           	intent.putExtras(extras);
					startActivityForResult(intent, SELECT_BORDER_COLOR);	
					showBigAdCount();
				}				
			}
		});	
	}

	private void setTextSize() {
    	mSelectTextSize.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {	
				if(mDate==null){
					showError(getResources().getString(R.string.please_set_due_date));
				}
				else{
					mSelectTextSize.setBackgroundColor(getResources().getColor(R.color.gray_transparent));
					Intent intent = new Intent(getApplicationContext(), SizesPopupActivity.class);
					Bundle extras = new Bundle();
		           	// mTextSize holds a Style.Size text size, so it is mapped back to the enum
		           	// name in the same way as the marker size.
		           	extras.putString("SELECTED_SIZE_KEY", Style.Size.fromTextSize(mTextSize).name());
		           	extras.putString("SCREEN_EVENT", "Select text size popup");
		           	extras.putString("TITLE", getString(R.string.text_size));
		           	intent.putExtras(extras);
					startActivityForResult(intent, SELECT_TEXT_SIZE);		
					showBigAdCount();
				}				
			}
		});	
	}

	private void setTextColor() {
    	mSelectTextColor.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {	
				if(mDate==null){
					showError(getResources().getString(R.string.please_set_due_date));
				}
				else{
					mSelectTextColor.setBackgroundColor(getResources().getColor(R.color.gray_transparent));
					Intent intent = new Intent(getApplicationContext(), ColorsPopupActivity.class);
		           	Bundle extras = new Bundle();
		           	extras.putString("SELECTED_COLOR_KEY", mTextColor.name());
		           	extras.putString("SCREEN_EVENT", "Select text color popup");
		           	extras.putString("TITLE", getString(R.string.text_color));
		           	intent.putExtras(extras);
					startActivityForResult(intent, SELECT_TEXT_COLOR);
					showBigAdCount();
				}				
			}
		});	
	}
	
	private void setShowWallpaper() {
		mShowWallpaper = (LinearLayout)findViewById(R.id.public_action_show_wallpaper);
    	// Toggles whether the real wallpaper is shown behind the preview. commit writes the
    	// flipped flag synchronously before setPreviewWallpaper reads it back.
    	mShowWallpaper.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {	
				mShowWallpaper.setBackgroundColor(getResources().getColor(R.color.gray_transparent));
				//flip state;
				SharedPreferences sharedPreferences = getSharedPreferences("pregnancy", MODE_PRIVATE);
				boolean isShow = sharedPreferences.getBoolean("wallpaper", false);
		        SharedPreferences.Editor editor=sharedPreferences.edit();
		        editor.putBoolean("wallpaper", !isShow).commit();
				setPreviewWallpaper();
			}
		});	
		
	}
	
	/**
	 * Reads the stored flag and makes the preview match it. When the flag is on, the listener gets
	 * the wallpaper bitmap and sets it as the holder's background, and the long title replaces the
	 * short one. When it is off, the background is removed and the short title returns. Both
	 * branches set the checkbox icon to match.
	 */
	private void setPreviewWallpaper() {
		SharedPreferences sharedPreferences = getSharedPreferences("pregnancy", MODE_PRIVATE);
		boolean isShow = sharedPreferences.getBoolean("wallpaper", false);
		ImageView ui = (ImageView)findViewById(R.id.public_image_show_wallpaper);
		View holderTitle = findViewById(R.id.widget_preview_holder_title);
		View holderTitleLong = findViewById(R.id.widget_preview_holder_title_long);
		if(isShow){		
			BackgroundUtil.OnWallpaperReady listener = new BackgroundUtil.OnWallpaperReady() {
				
				@Override
				public void onReady(Bitmap bitmap) {
					setPreviewWallpaper(new BitmapDrawable(getResources(),bitmap));					
				}
			};
			
			BackgroundUtil.getWallpaper(listener);
			
			ui.setImageResource(R.drawable.selected);
			holderTitle.setVisibility(View.GONE);
			holderTitleLong.setVisibility(View.VISIBLE);
		} 
		else{
			setPreviewWallpaper(null);
			ui.setImageResource(R.drawable.unselected);
			holderTitle.setVisibility(View.VISIBLE);
			holderTitleLong.setVisibility(View.GONE);
		}
		// Clears the gray tint that the toggle's click handler put on its row.
		mShowWallpaper.setBackgroundDrawable(null);
	}	

	/**
	 * Uses setBackground on API 16 and above and setBackgroundDrawable below that. A null drawable
	 * removes the background.
	 */
	@SuppressLint("NewApi")
	private void setPreviewWallpaper(Drawable drawable){
		LinearLayout holder = (LinearLayout)findViewById(R.id.widget_preview_holder);
		if(Build.VERSION.SDK_INT>=16){
			holder.setBackground(drawable);
		}else {
			holder.setBackgroundDrawable(drawable);
		}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only RESULT_OK is handled, so a popup that was dismissed or cancelled leaves the
        // selections unchanged. A handled result is assumed to carry extras.
        if(resultCode==RESULT_OK) {
        	switch(requestCode)
        	{
        		case SELECT_TICKER:{
        			Bundle bundleTicker = data.getExtras();
	            	// getInt returns 0 when the key is absent. The new ticker is whatever
	            	// ModelUtils finds for that id.
	            	int id = bundleTicker.getInt("SELECTED_TICKER_KEY");
	            	mTicker = ModelUtils.getTickerById(id, Model.getInstance(getApplicationContext()).getTickers());		
	            	mWasEdited = true;
	            	updatePreview();
        		}
        		break;
        		
        		case SELECT_MARKER:{
		        	Bundle bundleMarker = data.getExtras();
		        	int id = bundleMarker.getInt("SELECTED_MARKER_KEY");
		        	mMarker = ModelUtils.getMarkerById(id, Model.getInstance(getApplicationContext()).getMarkers());	
		        	mWasEdited = true;
		        	updatePreview();
        		}
        	    break;
        		
        		case SELECT_TEXT:{
		        	Bundle bundleText = data.getExtras();
		        	int id = bundleText.getInt("SELECTED_TEXT_KEY");
		        	mText = ModelUtils.getTextById(id, Model.getInstance(getApplicationContext()).getTexts());	
		        	mWasEdited = true;
		        	updatePreview();
        		}
        	    break;
        		
        	    // The date travels as a string. DateUtils.getDate parses the same form that
        	    // DateUtils.getString produces when dates are sent out.
        	    case SELECT_DUE_DATE:{
		        	Bundle bundleDate = data.getExtras();
		        	String date = bundleDate.getString("DATE_KEY");
		        	mDate = DateUtils.getDate(date);
		        	showDueDate(mDate, Model.getInstance(getApplicationContext()).getSettings().getDateFormat());	
		        	mWasEdited = true;
		        	updatePreview();
        		}
        		break;
        		
        		// Answer from the close-save popup. Saving finishes with RESULT_OK. Declining
        		// cancels and finishes, discarding the changes.
        		case ASK_IF_SAVE_REQUEST: {
	        		Bundle bundleSave = data.getExtras();
	        		boolean doSave = bundleSave.getBoolean("DO_SAVE_KEY", false);
	        		if(doSave) {
	        			saveAndClose();
	        		}
	        		else {
	        			setResult(RESULT_CANCELED);
	        			finish(); 
	        		}
        		}
			    break;
			    
			    // Size and color results redraw the preview but do not set mWasEdited, so changing
			    // only these does not trigger the save prompt on back.
			    case SELECT_TEXT_SIZE:{
			    	Bundle bundleTextSize = data.getExtras();
		        	String size = bundleTextSize.getString("SELECTED_SIZE_KEY");
		        	if(size!=null){	
			        	Style.Size s = Style.Size.fromName(size);
			        	// Text size is stored as the enum's text-size value, and setTextSize later
			        	// applies it as sp.
			        	mTextSize = s.getTextSize();
			        	updatePreview();
		        	}
			    }
			    break;
			    
			    case SELECT_TEXT_COLOR:{
			    	Bundle bundleTxColor = data.getExtras();
		        	String colorName = bundleTxColor.getString("SELECTED_COLOR_KEY");
		        	if(colorName!=null){		        		
		        		mTextColor = Style.Color.from(colorName);
		        		updatePreview();
		        	}
			    }
			    break;
			    
			    case SELECT_BORDER_COLOR:{
		    		Bundle bundleBrColor = data.getExtras();
		        	String colorName = bundleBrColor.getString("SELECTED_COLOR_KEY");
		        	if(colorName!=null){		        		
		        		mBorderColor = Style.Color.from(colorName);
		        		updatePreview();
		        	}
			    }
			    break;

			    case SELECT_BACKGROUND_COLOR:{
		    		Bundle bundleBgColor = data.getExtras();
		        	String colorName = bundleBgColor.getString("SELECTED_COLOR_KEY");
		        	if(colorName!=null) {		        		
		        		mBackgroundColor = Style.Color.from(colorName);
		        		updatePreview();
		        	}
			    }
			    break;
			    
			    case SELECT_MARKER_SIZE: {
		    		Bundle bundleMarkerSize = data.getExtras();
		        	String size = bundleMarkerSize.getString("SELECTED_SIZE_KEY");
		        	if(size!=null) {		        	
		        		Style.Size s = Style.Size.fromName(size);
		        		// Marker size is stored as the enum's padding value, which getTickerBitmap
		        		// receives as the marker size.
		        		mMarkerSize = s.getPadding();
		        		updatePreview();
		        	}
			    }
        		
        	}
        }
    }
    
    /***
     * Displays inside the due date text view
     */
    private void showDueDate(Date date, String formatter) {
    	if(date != null){
	    	TextView text = (TextView)findViewById(R.id.public_text_due_date);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
            text.setTypeface(null, Typeface.NORMAL);
        	text.setText(DateUtils.getString(date, formatter));
    	}
    }



    /***
     * Finishes the configuration with an OK result
     */
    private void finishConfiguration() {
    	mWasEdited = false;
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }
    
    /**
     * Redraws the preview and the value labels from the static selections. It needs widgetView and
     * the views from setUI, so it must run after setUI.
     */
    private void updatePreview() {
    	//-- set bitmap with background and the logo 
       	ImageView tickerPreview = (ImageView) widgetView.findViewById(R.id.widget_image);
       	tickerPreview.setScaleType(ImageView.ScaleType.FIT_XY);
        // The ticker image is built from the date, ticker, marker and marker size, and it is drawn
        // even while mDate is null.
        tickerPreview.setImageBitmap(LayoutsProvider.getTickerBitmap(mDate, mTicker, mMarker, mMarkerSize));
        
        mMarkerSizeTextView.setText(Style.Size.fromMarkerSize(mMarkerSize).getStringIdName());
        
        //-- border color, border
        ImageView border = (ImageView)widgetView.findViewById(R.id.widget_border);
        border.setImageResource(mBorderColor.getBorder());
        // Style.Color.NONE shows the none icon on a navy border shape. Any other color fills the
        // swatch with that color and uses the border shape as a frame.
        if(mBorderColor.equals(Style.Color.NONE)){
        	mBorderColorImageView.setBackgroundResource(R.drawable.shape_widget_navy_border);
        	mBorderColorImageView.setImageResource(R.drawable.ic_none);
        }
        else {
        	mBorderColorImageView.setBackgroundColor(getResources().getColor(mBorderColor.getColor()));
        	mBorderColorImageView.setImageResource(R.drawable.shape_widget_navy_border);
        }
        
        //Background
        ImageView background = (ImageView) widgetView.findViewById(R.id.widget_background);
        // Some preview layouts have no background view, so the background and its swatch are
        // skipped when it is absent.
        if(background != null){
	        background.setBackgroundColor(getResources().getColor(mBackgroundColor.getColor()));
	        if(mBackgroundColor.equals(Style.Color.NONE)) {
	        	mBackgroundColorImageView.setBackgroundResource(R.drawable.shape_widget_navy_border);
	        	mBackgroundColorImageView.setImageResource(R.drawable.ic_none);
	        }
	        else {
	        	mBackgroundColorImageView.setBackgroundColor(getResources().getColor(mBackgroundColor.getColor()));
	        	mBackgroundColorImageView.setImageResource(R.drawable.shape_widget_navy_border);
	        }
        }
        
        //-- text       
        mTextSizeTextView.setText(Style.Size.fromTextSize(mTextSize).getStringIdName());
        
        // The text is resolved only once a date exists, because the pattern is filled from mDate
        // and the date format. The text color swatch is also refreshed only in this branch.
        if(mDate != null){
        	TextView text = (TextView) widgetView.findViewById(R.id.widget_text);
        	TextView textDummy = (TextView) widgetView.findViewById(R.id.widget_text_dummy);
	        String pattern = mText.getTextPattern(getApplicationContext());
	        
            String resolvePattern = PatternUtils.getText(pattern, mDate, Model.getInstance(getApplicationContext()).getSettings().getDateFormat());
            text.setText(resolvePattern);
            text.setTypeface(null, Typeface.NORMAL);
        	text.setTextColor(getResources().getColor(mTextColor.getColor()));        	
        	
        	if(mTextColor.equals(Style.Color.NONE)){
        		mTextColorImageView.setBackgroundResource(R.drawable.shape_widget_navy_border);
        		mTextColorImageView.setImageResource(R.drawable.ic_none);
            }
            else {
            	mTextColorImageView.setBackgroundColor(getResources().getColor(mTextColor.getColor()));
            	mTextColorImageView.setImageResource(R.drawable.shape_widget_navy_border);
            }
        	
	        text.setTextSize(TypedValue.COMPLEX_UNIT_SP,mTextSize);
	        
	        // The dummy text view exists in some layouts only. When present it is kept at the same
	        // size as the real text.
	        if(textDummy != null){
	        	textDummy.setTextSize(TypedValue.COMPLEX_UNIT_SP,mTextSize);
	        }
        } 
    }
    
    @Override
    protected void onResume() {
    	// Runs on every return to the front, including after each popup, so ads, row tints and the
    	// preview are refreshed here.
    	super.onResume();
    	SharedObject.stats.sendScreenView("Main screen");
		// -10 marks the full version, which shows no ads
		if(Model.getInstance(getApplicationContext()).getKeys() == -10) {
			hideAds();
		}
		else {
			setAds();
		}
    	
    	
    	// Removes the gray tint that each selector sets before it launches its popup.
    	mSelectTicker.setBackgroundDrawable(null);
    	mSelectMarker.setBackgroundDrawable(null);
    	mSelectText.setBackgroundDrawable(null);
    	mSelectTextColor.setBackgroundDrawable(null);
    	mSelectTextSize.setBackgroundDrawable(null);
    	mSelectBorderColor.setBackgroundDrawable(null);
    	mSelectBackgroundColor.setBackgroundDrawable(null);
    	mSelectMarkerSize.setBackgroundDrawable(null);
    	
    	// Re-reads the date format from settings each time, so the shown date follows the current
    	// setting.
    	if(mDate!=null){
    		showDueDate(mDate, Model.getInstance(getApplicationContext()).getSettings().getDateFormat());
    	}
    	
    	updatePreview();
		SharedObject.facebook.eventAppLaunched();
    	
    }

	/**
	 * Same full-version check as onResume, and it gates the interstitial.
	 */
	private boolean isFullOpen() {
		return Model.getInstance(getApplicationContext()).getKeys() == -10;
	}

	/**
	 * Asks for an interstitial after each popup launch, except in the full version.
	 */
	private void showBigAdCount() {
		if(isFullOpen()) {
			return;
		}
		
		SharedObject.ads.showInterstitialAd(true);
	}
	
	/**
	 * Creates a new banner on each call. removeAllViews runs first so repeated onResume calls do
	 * not stack banners.
	 */
	private void setAds() {
		AdView bannerView = new AdView(this);		
		bannerView.setAdSize(AdSize.BANNER);
		LinearLayout ads = (LinearLayout)findViewById(R.id.public_ads_layout);
		ads.removeAllViews();
		ads.addView(bannerView);			
		SharedObject.ads.setBannerView(bannerView);								
		SharedObject.ads.showBannerAd();
	}
	
	/**
	 * Clears the ad container and removes it from the layout, so it takes no space.
	 */
	private void hideAds() {
		LinearLayout ads = (LinearLayout)findViewById(R.id.public_ads_layout);
		ads.removeAllViews();
    	ads.setVisibility(View.GONE);
    }
	
}
