// Plain stand-in for the simple-fb wrapper's SimpleFacebook: no network; login always succeeds and
// publishing always completes, both calling the listener synchronously on the calling thread.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

public class SimpleFacebook {

	private static SimpleFacebook mInstance = null;
	private static SimpleFacebookConfiguration mConfiguration;

	private boolean mLoggedIn = false;
	private int mPosts = 0;

	private SimpleFacebook() {
	}

	public static SimpleFacebook getInstance(Activity activity) {
		if (mInstance == null) {
			mInstance = new SimpleFacebook();
		}
		return mInstance;
	}

	public static void setConfiguration(SimpleFacebookConfiguration configuration) {
		mConfiguration = configuration;
	}

	public boolean isLogin() {
		return mLoggedIn;
	}

	public void login(OnLoginListener onLoginListener) {
		mLoggedIn = true;
		onLoginListener.onLogin();
	}

	/**
	 * Posts nothing and ignores feed and withDialog, answering post-1, post-2 and so on, where the
	 * library posts the feed to Facebook.
	 */
	public void publish(Feed feed, boolean withDialog, OnPublishListener onPublishListener) {
		mPosts++;
		onPublishListener.onComplete("post-" + mPosts);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void eventAppLaunched() {
	}
}
