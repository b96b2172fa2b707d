// Plain stand-in for the simple-fb wrapper's OnLoginListener (the methods the app overrides).
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.Permission;

public interface OnLoginListener {

	void onThinking();

	void onNotAcceptingPermissions(Permission.Type type);

	void onLogin();

	void onFail(String reason);

	void onException(Throwable throwable);
}
