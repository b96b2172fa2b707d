/*
 * Shows a popup that lets the user spend one key to unlock a single ticker, or open child popups
 * to collect keys or buy an unlock-all product, and reports the outcome to the launching activity.
 * onCreate applies the saved language, inflates the layout, reads the ticker id from the intent
 * and looks up the ticker in the model; setUI then binds its details and the purchase buttons.
 * onResume re-reads the key count on every return to front and enables or greys the unlock button
 * from it. onActivityResult reacts to the child popups by refreshing the count or finishing with
 * an all-unlocked result.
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
import android.widget.TextView;

import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.BaseActivity;
import com.rendalio.tickers.common.SharedObject;
import com.rendalio.tickers.db.model.Language;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.db.model.Ticker;
import com.rendalio.tickers.helpers.Logger;
import com.rendalio.tickers.utils.ModelUtils;

import java.util.Locale;

public class UnlockTickerPopupActivity extends BaseActivity {

    /**
     * Extras key used to read the ticker id on launch and to return it when one ticker is
     * unlocked.
     */
    public static final String TICKER_ID_KEY = "TICKER_ID_KEY";
    public static final String TICKER_WAS_UNLOCKED = "TICKER_WAS_UNLOCKED";
    public static final String ALL_APP_WAS_UNLOCKED = "ALL_APP_WAS_UNLOCKED";

    /**
     * Request codes let onActivityResult tell which child popup returned.
     */
    private static final int COLLECT_KEYS_REQUEST = 1;
    private static final int UNLOCK_ALL_REQUEST = 2;

    //views
    private TextView mTextTickerName;
    private TextView mTextTickerDesigner;
    private TextView mTextTickerYear;
    private TextView mTextNumOfKeys;
    private LinearLayout mUnlockButton;
    private LinearLayout mCollectKeysButton;
    private LinearLayout mUnlockAllButton;
    private LinearLayout mPopup;

    //id of ticker that need to be unlocked
    private int mTickerId;
    private Ticker mTicker;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Must precede setContentView so layout strings are resolved in the chosen locale.
        updateLanguage();
		
		setContentView(R.layout.popup_unlock_ticker);

        mPopup = (LinearLayout)findViewById(R.id.public_popup_unlock_tickers);

        // getExtras() must be non-null; an absent key gives 0 from Bundle.getInt.
        mTickerId = getIntent().getExtras().getInt(TICKER_ID_KEY);

        // Resolved before setUI and before any unlock tap, both of which dereference the ticker.
        mTicker = ModelUtils.getTickerById(mTickerId, Model.getInstance(getApplicationContext()).getTickers());

		setUI();
	}

    /**
     * Sets the JVM default locale and the base context's resource configuration from the saved
     * language; without a saved language nothing changes.
     */
    private void updateLanguage(){
        Language language = Model.getInstance(getApplicationContext()).getSettings().getLanguage();
        if (language != null){


            /* Change locale settings in the app. */
            String languageToLoad = language.getCode();

            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }

    }

    @Override
	protected void onResume() {
		super.onResume();

        SharedObject.stats.sendScreenView("Unlock ticker popup");

        // Re-read on each resume so keys gained in the collect-keys popup are shown; final so the
        // click listener captures this value.
        final int keys = Model.getInstance(getApplicationContext()).getKeys();
        mTextNumOfKeys.setText(String.valueOf(keys));
        // No keys: button greyed, made unclickable and its listener removed, so one left from an
        // earlier resume cannot fire.
        if (keys == 0){
            mUnlockButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_gray_button));
            mUnlockButton.setClickable(false);
            View line = findViewById(R.id.public_button_unclock_line);
            line.setBackgroundColor(getResources().getColor(R.color.gray_very_light));
            mUnlockButton.setOnClickListener(null);
        }else {
            mTextNumOfKeys.setText(String.valueOf(keys));
            mUnlockButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_blue_pressable));
            mUnlockButton.setClickable(true);
            View line = findViewById(R.id.public_button_unclock_line);
            line.setBackgroundColor(getResources().getColor(R.color.blue_light));
            mUnlockButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Model model = Model.getInstance(getApplicationContext());
                    // Saves the captured count minus one: 5 keys at resume become 4 after a tap.
                    model.updateKeys(keys - 1);
                    // The ticker is unlocked and persisted before the result is returned to the
                    // caller.
                    mTicker.setIsLocked(false);
                    model.updateTicker(mTicker);
                    unclokedOneTicker();
                }

            });
        }

        // Makes the popup visible and animates it in, reversing the INVISIBLE state set when a
        // child popup opened.
        mPopup.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_translate);
        mPopup.startAnimation(animation);
	}

	private void setUI() {

		mTextTickerName = (TextView)findViewById(R.id.public_text_ticker_name);
        mTextTickerDesigner = (TextView)findViewById(R.id.public_text_ticker_designer);
        mTextTickerYear = (TextView)findViewById(R.id.public_text_ticker_year);
        mTextNumOfKeys = (TextView)findViewById(R.id.public_num_of_available_keys);
        mTextTickerName.setText(mTicker.getName());
        mTextTickerDesigner.setText(mTicker.getDesigner());
        mTextTickerYear.setText(String.valueOf(mTicker.getYear()));

        mUnlockButton = (LinearLayout)findViewById(R.id.public_button_unclock);

        mCollectKeysButton = (LinearLayout)findViewById(R.id.public_button_collect_keys);
		mCollectKeysButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
                // Slides out and hides the popup before launching the child; onResume brings it
                // back.
                Animation animation = AnimationUtils.loadAnimation(UnlockTickerPopupActivity.this, R.anim.popup_translate_out);
                mPopup.startAnimation(animation);
                mPopup.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(getApplicationContext(), CollectKeysPopupActivity.class);
			    startActivityForResult(intent, COLLECT_KEYS_REQUEST);
			}
		});

        mUnlockAllButton = (LinearLayout)findViewById(R.id.public_button_unlock_all);
        mUnlockAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Animation animation = AnimationUtils.loadAnimation(UnlockTickerPopupActivity.this, R.anim.popup_translate_out);
                mPopup.startAnimation(animation);
                mPopup.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(getApplicationContext(), UnlockAllPopupActivity.class);
                startActivityForResult(intent, UNLOCK_ALL_REQUEST);
            }
        });
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled children are ignored; for RESULT_OK, data is assumed to carry extras.
		if (resultCode == RESULT_OK){
            switch (requestCode) {
                case UNLOCK_ALL_REQUEST:
                    // An absent flag reads as false and is logged as a failed purchase.
                    boolean wasSuccess = data.getExtras().getBoolean("PURCHASED_OK", false);
                    if ( wasSuccess ){
                        Logger.logInfo(getClass(), "Buy successfully 'unlock all' product");
                        unlockedAll();
                    }else {
                        Logger.logInfo(getClass(), "Failed to buy 'unlock all' product");
                    }
                    break;
                case COLLECT_KEYS_REQUEST:
                    boolean wasSuccessSixKeys = data.getExtras().getBoolean("PURCHASED_SIX_KEYS_OK", false);
                    if (wasSuccessSixKeys){
                        addSixKeys();
                    }
                    break;
            }
		}
	}

	/**
	 * Only re-displays the model's key count; no keys are added here, and the following onResume
	 * also updates the button state.
	 */
	private void addSixKeys() {
		//refresh the shown number of keys
		Model model = Model.getInstance(getApplicationContext());
		int keys = model.getKeys();
		mTextNumOfKeys.setText(String.valueOf(keys));
	}

	private void unlockedAll() {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putBoolean(ALL_APP_WAS_UNLOCKED, true);
		intent.putExtras(b);
		
		// Inside a parent activity the result must be set on the parent to reach the caller.
		if (getParent() == null) {
			setResult(Activity.RESULT_OK, intent);
		} else {
			getParent().setResult(Activity.RESULT_OK, intent);
		}
		
		this.finish();
	}
	
	/**
	 * Sends the unlocked ticker's id with the flag so the caller can update that ticker, then
	 * finishes.
	 */
	private void unclokedOneTicker() {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putBoolean(TICKER_WAS_UNLOCKED, true);
		b.putInt(TICKER_ID_KEY, mTickerId);
		intent.putExtras(b);
		
        if (getParent() == null) {
            setResult(Activity.RESULT_OK, intent);
        } else {
                getParent().setResult(Activity.RESULT_OK, intent);
            }

        this.finish();
	}
}
