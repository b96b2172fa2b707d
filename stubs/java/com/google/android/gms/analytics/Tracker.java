// Plain stand-in for Google Analytics' Tracker: sends nothing. It keeps the last screen name set
// and, in sentHits, a copy of every hit it was given with the screen name current at that time
// under "screenName", so tests can check what would have been reported.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	public String screenName;
	public final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();

	Tracker() {
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		hit.put("screenName", screenName);
		sentHits.add(hit);
	}
}
