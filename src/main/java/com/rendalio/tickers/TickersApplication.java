/*
 * Runs once when the process starts: it registers crash reporting, then fills the static
 * SharedObject fields that every screen reads later (context, controller, ads, stats, image loader
 * and its display options). It also installs the Facebook configuration and finishes with a
 * one-time key migration. The image loader is initialized here so that screens can use
 * SharedObject.imageLoader without setting it up themselves. The migration reads and writes the
 * key count through Model, and it records that it has run in the "pregnancy" preferences file.
 */
package com.rendalio.tickers;

import android.app.Application;
import android.content.SharedPreferences;

import com.bugsnag.android.Bugsnag;
import com.facebook.SessionDefaultAudience;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.rendalio.tickers.common.SharedObject;
import com.rendalio.tickers.controller.Controller;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.db.model.Settings;
import com.rendalio.tickers.stats.Ads;
import com.rendalio.tickers.stats.Stats;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;

import java.io.File;

public class TickersApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();	
		
		Bugsnag.register(this, "YOUR_BUGSNAG_API_KEY");
		
		//singletons
		SharedObject.context = this;
		SharedObject.controller = Controller.getInstance();
		SharedObject.ads = Ads.getInstance();
		// The stats field holds whatever setContext returns, so screens calling SharedObject.stats
		// use the instance that already has the application context.
		SharedObject.stats = Stats.getInstance().setContext(this);
		
		// Set up facebook
		Permission[] permissions = new Permission[] {Permission.PUBLIC_PROFILE, Permission.PUBLISH_ACTION };
		// The app id, namespace, requested permissions and friends-only default audience apply to
		// every SimpleFacebook instance the screens obtain later.
		SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
		.setAppId("YOUR_FACEBOOK_APP_ID")
		.setNamespace("tickersapp")
		.setPermissions(permissions).setDefaultAudience(SessionDefaultAudience.FRIENDS).build();

		SimpleFacebook.setConfiguration(configuration);	

		// Set up universal image loader		
		File cacheDir = StorageUtils.getOwnCacheDirectory(this, "TickersApp/Cache/1324");
		
		// Decoded bitmaps are kept in memory at only one size per image, while files go to an
		// unbounded disk cache under the app's own cache directory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
        .denyCacheImageMultipleSizesInMemory()
        .diskCache(new UnlimitedDiscCache(cacheDir))
        .build();
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.build();
		
		
		SharedObject.imageLoader = ImageLoader.getInstance();
		SharedObject.imageLoader.init(config);
		// Screens pass these shared options when they display images, so in-memory caching applies
		// to every display call.
		SharedObject.imageOprions = options;
		
		// This runs last, after Model can be reached through the application context.
		updateKeysForOldVersions();
	}
	
	// One-time migration: grants keys for rating/sharing done in older versions
	private void updateKeysForOldVersions(){		
		// A fully open app is skipped because adding keys to -10 would break the sentinel: -10 + 5
		// = -5, and isFullOpen would then report false.
		if(!isFullOpen()){
			SharedPreferences preferences = getSharedPreferences("pregnancy", MODE_PRIVATE);
			boolean wasUpdatedKeys = preferences.getBoolean("was_updated_keys", false);
			
			if(!wasUpdatedKeys){	
				Model model = Model.getInstance(getApplicationContext());
				Settings settings = model.getSettings();
				// Example: keys 3, rated and shared gives 3 + 5 + 5 = 13, which is then stored.
				int keys = model.getKeys();
				
				if(settings.isRated()){
					keys+=5;
				}
				if(settings.isShared()){
					keys+=5;
				}
				model.updateKeys(keys);				
				
				// The flag is written only after updateKeys, and commit() writes synchronously, so
				// the bonus is granted once per install.
				preferences.edit().putBoolean("was_updated_keys", true).commit();
			}
		}
	}
	
	// A key count of -10 marks the fully unlocked app
	private boolean isFullOpen(){
		return Model.getInstance(getApplicationContext()).getKeys() == -10;
	}

}
