package com.rendalio.tickers;

import android.provider.Settings;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendalio.tickers.db.model.Model;
import com.sromku.sdk.NetworkProxy;
import com.sromku.sdk.SDK;

import java.io.IOException;
import java.lang.reflect.Field;

import sdkserver.SdkServer;

/**
 * Robolectric creates this in place of TickersApplication (its "Test" name rule): each test gets a new
 * application in the same JVM, so the app's singletons (and Volley queue) from the test before are dropped first, and
 * the device gets its ANDROID_ID; the SDK server replacement runs before anything reads its URL.
 */
public class TestTickersApplication extends TickersApplication {

	@Override
	public void onCreate() {
		try {
			// NetworkProxy reads sdk.base.url once: no test may reach the app's own server
			SdkServer.shared();
			Field model = Model.class.getDeclaredField("_instance");
			model.setAccessible(true);
			model.set(null, null);
			Field sdk = SDK.class.getDeclaredField("mInstance");
			sdk.setAccessible(true);
			sdk.set(null, null);
			// a request left in flight by the test before would hold back later ones to its URL
			Field proxy = NetworkProxy.class.getDeclaredField("mInstance");
			proxy.setAccessible(true);
			if (proxy.get(null) != null) {
				Field queue = NetworkProxy.class.getDeclaredField("mRequestQueue");
				queue.setAccessible(true);
				((RequestQueue) queue.get(proxy.get(null))).stop();
				proxy.set(null, null);
			}
		} catch (ReflectiveOperationException | IOException e) {
			throw new IllegalStateException(e);
		}
		// a device has an ANDROID_ID; Robolectric's starts empty
		Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a1e7b2d4086");
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		super.onCreate();
	}
}
