/*
 * Routes Handler messages to the OnPushListener methods, which subclasses implement. Returning
 * false lets the Handler's own handleMessage run afterwards.
 */
package com.sromku.sdk;

import android.os.Handler;
import android.os.Message;

public abstract class PushCallback implements Handler.Callback, OnPushListener {

	@Override
	public boolean handleMessage(Message msg) {
		// 2001: push registration completed, 2003: push message received
		if (msg.what == 2001) {
			String registrationId = (String) msg.obj;
			onRegistration(registrationId);
		} else if (msg.what == 2003) {
			onMessage(msg.obj);
		}

		return false;
	}

}
