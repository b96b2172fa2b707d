// Plain stand-in for Google Analytics' GoogleAnalytics: hands out Trackers that send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics mInstance = null;

	private GoogleAnalytics() {
	}

	public static GoogleAnalytics getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new GoogleAnalytics();
		}
		return mInstance;
	}

	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
