// Plain stand-in for the push service client used by SDK: nothing is contacted. register reports a
// registration id derived from the device ("push-" + ANDROID_ID) to the handler as message 2001,
// which SDK.handleMessage reads (what == 2001, obj = the id).
package com.sromku.sdk;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;

public class Push {

	private static final int MESSAGE_REGISTERED = 2001;

	private static Push mInstance = null;

	private Context mContext;
	private Handler mHandler;

	private Push() {
	}

	public static Push getInstance() {
		if (mInstance == null) {
			mInstance = new Push();
		}
		return mInstance;
	}

	public Push setContext(Context context) {
		mContext = context;
		return this;
	}

	public Push setHandler(Handler handler) {
		mHandler = handler;
		return this;
	}

	public void register(String senderId) {
		String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		mHandler.obtainMessage(MESSAGE_REGISTERED, "push-" + androidId).sendToTarget();
	}
}
