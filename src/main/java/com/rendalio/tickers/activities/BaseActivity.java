/*
 * Base screen for the app: it records the current activity in SharedObject.activity on create and
 * on resume, obtains the SimpleFacebook instance on resume, and forwards every activity result to
 * it so that Facebook flows can complete.
 */
package com.rendalio.tickers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.rendalio.tickers.common.SharedObject;
import com.sromku.simple.fb.SimpleFacebook;

public class BaseActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SharedObject.activity = this;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SharedObject.activity = this;		
		
		SharedObject.facebook = SimpleFacebook.getInstance(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results arrive before onResume, so facebook may still be null for a result that
		// is delivered right after the activity is recreated.
		if(SharedObject.facebook == null){
			SharedObject.facebook = SimpleFacebook.getInstance(this);
		}
		SharedObject.facebook.onActivityResult(this, requestCode, resultCode, data);
	}

}
