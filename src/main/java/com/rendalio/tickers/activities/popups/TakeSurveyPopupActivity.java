/*
 * Shows an animated popup that offers the survey. The survey button finishes with RESULT_OK and a
 * "take_survey" flag of true, and the caller decides what to do with it. The close button finishes
 * without setting any result, so the caller sees the default canceled result. A screen view is
 * reported on every resume.
 */
package com.rendalio.tickers.activities.popups;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.BaseActivity;
import com.rendalio.tickers.common.SharedObject;

public class TakeSurveyPopupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.popup_take_survey);

        LinearLayout popup = (LinearLayout) findViewById(R.id.public_popup_unlock_all);
        Animation animTranslate = AnimationUtils.loadAnimation(this, R.anim.popup_translate);
        popup.startAnimation(animTranslate);
        
        View takeSurveyButton = findViewById(R.id.public_button_survey_six_keys);
        takeSurveyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        
        View close = findViewById(R.id.close_bn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		// Sent on every resume, so coming back to the popup logs it again.
		SharedObject.stats.sendScreenView("Take survey popup");
	}
	
	/**
	 * Uses the same result pattern as the survey screen: when hosted in a parent activity, the
	 * result is set on the parent so it reaches the starter.
	 */
	private void finishActivity() {
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("take_survey", true);
        returnIntent.putExtras(bundle);
        if(getParent() == null) {
            setResult(Activity.RESULT_OK,returnIntent);
        } else {
            getParent().setResult(Activity.RESULT_OK, returnIntent);
        }
        SharedObject.stats.sendScreenView("Survey done");
        finish();
    }
}
