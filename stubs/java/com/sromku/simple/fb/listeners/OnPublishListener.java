// Plain stand-in for the simple-fb wrapper's OnPublishListener (the methods the app overrides).
package com.sromku.simple.fb.listeners;

public interface OnPublishListener {

	void onFail(String reason);

	void onException(Throwable throwable);

	void onComplete(String response);
}
