package com.rendalio.tickers.stats;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.rendalio.tickers.common.SharedObject;

/**
 * Process-wide holder for the banner of the screen in front. Each screen hands it a new AdView on
 * resume, so only the latest one is kept.
 */
public class Ads {

	private static Ads mInstance = null;

	private AdView mBannerView;

	private Ads() { }

	public static Ads getInstance() {
		if (mInstance == null) {
			mInstance = new Ads();
		}

		return mInstance;
	}

	public void setBannerView(AdView bannerView) {
		mBannerView = bannerView;
	}

	/**
	 * Does nothing until setBannerView has been called.
	 */
	public void showBannerAd() {
		if (mBannerView != null) {
			mBannerView.loadAd(new AdRequest.Builder().build());
		}
	}

	/**
	 * Shown over the activity in front, so nothing is shown while there is none.
	 */
	public void showInterstitialAd(boolean show) {
		if (!show || SharedObject.activity == null) {
			return;
		}
		InterstitialAd interstitialAd = new InterstitialAd(SharedObject.activity);
		interstitialAd.loadAd(new AdRequest.Builder().build());
		interstitialAd.show();
	}
}
