/*
 * Persists registration state, the access and push tokens, the last location and the survey flags
 * in one private SharedPreferences file named by REPO. Every setter writes synchronously with
 * commit, so a value can be read as soon as its setter returns.
 */
package com.sromku.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

public class Preferences {

	private static final String REPO = "REPO";
	private static final String USER_REGISTRATION = "registered";
	private static final String ACCESS_TOKEN = "accessToken";
	private static final String PUSH_TOKEN = "pushToken";
	private static final String LAST_LOCATION = "lastLocation";
	private static final String SURVEY = "survey";
	private static final String SURVEY_TAKEN = "survey_taken";

	private final SharedPreferences mSharedPrefs;

	public Preferences(Context context) {
		mSharedPrefs = context.getSharedPreferences(REPO, Context.MODE_PRIVATE);
	}

	public void setRegistered(String accessToken) {
		SharedPreferences.Editor editor = mSharedPrefs.edit();
		editor.putBoolean(USER_REGISTRATION, true);
		editor.putString(ACCESS_TOKEN, accessToken);
		editor.commit();
	}
	
	/**
	 * Registration requires both the flag and a stored token; the flag alone is not enough.
	 */
	public boolean isRegistered() {
		return (mSharedPrefs.getBoolean(USER_REGISTRATION, false) && mSharedPrefs.getString(ACCESS_TOKEN, null) != null);
	}
	
	/**
	 * Static variant that reads the same file, usable without building a Preferences instance.
	 */
	public static boolean isRegistered(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(REPO, Context.MODE_PRIVATE);
		return (sharedPrefs.getBoolean(USER_REGISTRATION, false) && sharedPrefs.getString(ACCESS_TOKEN, null) != null);
	}

	public String getAccessToken() {
		return mSharedPrefs.getString(ACCESS_TOKEN, null);
	}
	
	public void setPushToken(String pushToken) {
		SharedPreferences.Editor editor = mSharedPrefs.edit();
		editor.putString(PUSH_TOKEN, pushToken);
		editor.commit();
	}
	
	public String getPushToken (){
		return mSharedPrefs.getString(PUSH_TOKEN, null);
	}
	
	public void setLastLocation (Location location) {
		SharedPreferences.Editor editor = mSharedPrefs.edit();
		// Stored as latitude and longitude joined by a comma, so 1.5 and 2.25 become "1.5,2.25",
		// the same form SDK sends in the location header.
		editor.putString(LAST_LOCATION, new StringBuilder(String.valueOf(location.getLatitude())).append(",").append(location.getLongitude()).toString());
		editor.commit();
	}
	
	public String getLastLocation () {
		return mSharedPrefs.getString(LAST_LOCATION, null);
	}

	public void enableSurvey() {
		SharedPreferences.Editor editor = mSharedPrefs.edit();
		editor.putBoolean(SURVEY, true);
		editor.commit();
	}

	public void disableSurvey() {
		SharedPreferences.Editor editor = mSharedPrefs.edit();
		editor.putBoolean(SURVEY, false);
		editor.commit();
	}
	
	public void disableSurveyPermantly() {
		SharedPreferences.Editor editor = mSharedPrefs.edit();
		editor.putBoolean(SURVEY_TAKEN, true);
		editor.commit();
	}
	
	public boolean isSurveyEnabled() {
		// A taken survey overrides everything: once disableSurveyPermantly has run, this returns
		// false whatever enableSurvey set, and nothing in this class clears that key.
		return (mSharedPrefs.getBoolean(SURVEY_TAKEN, false)) ? false : mSharedPrefs.getBoolean(SURVEY, false);
	}

}
