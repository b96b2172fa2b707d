// Plain stand-in for Google Mobile Ads' AdView: an empty FrameLayout that shows, loads and sends
// nothing, so the screens can still add it to their layouts.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void loadAd(AdRequest adRequest) {
	}
}
