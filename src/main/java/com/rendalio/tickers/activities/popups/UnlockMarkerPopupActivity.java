/*
 * Shows a popup that lets the user spend one key to unlock a single marker, or open child popups
 * to collect keys or buy an unlock-all product, and reports the outcome to the activity that
 * launched it. onCreate applies the saved language, inflates the layout, reads the marker id from
 * the launching intent and resolves the marker from the model before setUI binds its details and
 * the two purchase buttons. onResume re-reads the key count each time the popup comes to front, so
 * the unlock button is enabled or greyed from the current count. onActivityResult handles the
 * child popups, either refreshing the count or finishing with an all-unlocked result.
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
import com.rendalio.tickers.db.model.Marker;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.helpers.Logger;
import com.rendalio.tickers.utils.ModelUtils;

import java.util.Locale;

public class UnlockMarkerPopupActivity extends BaseActivity {

    //values for communication with parent activity
    public static final String MARKER_ID_KEY = "MARKER_ID_KEY";
    public static final String MARKER_WAS_UNLOCKED = "MARKER_WAS_UNLOCKED";
    public static final String ALL_APP_WAS_UNLOCKED = "ALL_APP_WAS_UNLOCKED";

    /**
     * Request codes let onActivityResult tell which child popup returned.
     */
    private static final int COLLECT_KEYS_REQUEST = 1;
    private static final int UNLOCK_ALL_REQUEST = 2;

    //views
    private TextView mTextMarkerName;
    private TextView mTextMarkerDesigner;
    private TextView mTextMarkerYear;
    private TextView mTextNumOfKeys;
    private LinearLayout mUnlockButton;
    private LinearLayout mCollectKeysButton;
    private LinearLayout mUnlockAllButton;
    private LinearLayout mPopup;

    //id of marker that need to be unlocked
    private int mMarkerId;
    private Marker mMarker;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Runs before setContentView so the layout's strings are loaded with the chosen locale.
        updateLanguage();
		
		setContentView(R.layout.popup_unlock_marker);

        mPopup = (LinearLayout)findViewById(R.id.public_popup_unlock_marker);

        // getExtras() must be non-null; if the key is absent Bundle.getInt yields 0.
        mMarkerId = getIntent().getExtras().getInt(MARKER_ID_KEY);

        // Must be resolved before setUI, which reads the marker's name, designer and year, and
        // before any unlock tap, which edits it.
        mMarker = ModelUtils.getMarkerById(mMarkerId, Model.getInstance(getApplicationContext()).getMarkers());

		setUI();
	}

    /**
     * Replaces the JVM default locale and the base context's resource configuration with the saved
     * language; with no saved language the current locale is left alone.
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

        SharedObject.stats.sendScreenView("Unlock marker popup");

        // Read on every resume, not only in onCreate, so the count and button reflect keys gained
        // in the collect-keys popup; final so the click listener can capture it.
        final int keys = Model.getInstance(getApplicationContext()).getKeys();
        mTextNumOfKeys.setText(String.valueOf(keys));
        // With zero keys the button is greyed, made unclickable and its listener cleared, so a
        // listener set on an earlier resume cannot spend a key.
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
                    // Stores the count captured at resume minus one: with 3 keys shown, a tap
                    // saves 2.
                    model.updateKeys(keys - 1);
                    // The marker is unlocked and persisted before the result is sent, so the
                    // caller sees the stored change.
                    mMarker.setIsLocked(false);
                    model.updateMarker(mMarker);
                    unclokedOneMarker();
                }

            });
        }

        // Shows and animates the popup in on each resume, undoing the INVISIBLE state set when a
        // child popup was opened.
        mPopup.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_translate);
        mPopup.startAnimation(animation);
	}

	private void setUI() {

		mTextMarkerName = (TextView)findViewById(R.id.public_text_marker_name);
        mTextMarkerDesigner = (TextView)findViewById(R.id.public_text_marker_designer);
        mTextMarkerYear = (TextView)findViewById(R.id.public_text_marker_year);
        mTextNumOfKeys = (TextView)findViewById(R.id.public_num_of_available_keys);
        mTextMarkerName.setText(mMarker.getName());
        mTextMarkerDesigner.setText(mMarker.getDesigner());
        mTextMarkerYear.setText(String.valueOf(mMarker.getYear()));

        mUnlockButton = (LinearLayout)findViewById(R.id.public_button_unclock);

        mCollectKeysButton = (LinearLayout)findViewById(R.id.public_button_collect_keys);
		mCollectKeysButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
                // Slides the popup out and hides it before starting the child; onResume shows it
                // again when the child closes.
                Animation animation = AnimationUtils.loadAnimation(UnlockMarkerPopupActivity.this, R.anim.popup_translate_out);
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
                Animation animation = AnimationUtils.loadAnimation(UnlockMarkerPopupActivity.this, R.anim.popup_translate_out);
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

		// Only RESULT_OK results are handled; data is assumed non-null with extras.
		if (resultCode == RESULT_OK){
            switch (requestCode) {
                case UNLOCK_ALL_REQUEST:
                    // A missing flag counts as a failed purchase through the false default.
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
	 * Changes no keys itself; it only re-displays the count held by the model, and onResume, which
	 * follows the result, refreshes the button state.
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
		
		// When hosted inside a parent activity the result is set on the parent so it reaches the
		// caller.
		if (getParent() == null) {
			setResult(Activity.RESULT_OK, intent);
		} else {
			getParent().setResult(Activity.RESULT_OK, intent);
		}
		
		this.finish();
	}
	
	/**
	 * Returns the unlocked marker's id with the flag so the caller knows which marker changed,
	 * then closes the popup.
	 */
	private void unclokedOneMarker() {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putBoolean(MARKER_WAS_UNLOCKED, true);
		b.putInt(MARKER_ID_KEY, mMarkerId);
		intent.putExtras(b);
		
        if (getParent() == null) {
            setResult(Activity.RESULT_OK, intent);
        } else {
                getParent().setResult(Activity.RESULT_OK, intent);
            }

        this.finish();
	}
}
