/*
 * Base activity for screens that show a banner ad: loadAd adds one AdView to the layout's R.id.ad
 * container and requests an ad a second later. onCreate initializes the ads SDK and locks portrait
 * below API 26, and both onCreate and onResume call CommonUtils.refresh. finish drops the exit
 * transition.
 */
package com.rendalio.tickers;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.sromku.common.CommonUtils;

public class BaseActivity extends FragmentActivity {

    private AdView adView;

    /**
     * The AdView is built and attached only on the first call, so a later adUnitId is ignored and
     * later calls just request a new ad. The content view holding R.id.ad must be set before
     * calling.
     */
    protected void loadAd(String adUnitId) {
        if (adView == null) {
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(adUnitId);

            FrameLayout adContainer = findViewById(R.id.ad);
            adContainer.addView(adView);
        }

        // request the ad with a short delay
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
          public void run() {
              final AdRequest adRequest = new AdRequest.Builder().build();
              adView.loadAd(adRequest);
          }
        }, 1000);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero resource ids mean no exit animation is played.
        overridePendingTransition(0,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        if (android.os.Build.VERSION.SDK_INT < 26) {
            // disable auto orientation before API 26
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        CommonUtils.refresh(this);
    }



    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.refresh(this);
    }
}
