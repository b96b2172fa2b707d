// Plain stand-in for Bugsnag's crash reporting entry point: registers nothing and sends nothing,
// it only keeps the API key it was given.
package com.bugsnag.android;

import android.content.Context;

public final class Bugsnag {

	public static String apiKey;

	private Bugsnag() {
	}

	public static void register(Context context, String key) {
		apiKey = key;
	}
}
