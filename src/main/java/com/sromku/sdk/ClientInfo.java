package com.sromku.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.Locale;

/**
 * What the server is told about the client, read once when built. appVersion is the package's
 * versionCode, or 0 when it cannot be read.
 */
public class ClientInfo {

	public final String deviceId;
	public final String lang;
	public final int appVersion;

	public ClientInfo(Context context) {
		deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		lang = Locale.getDefault().getLanguage();
		int version = 0;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// keeps 0
		}
		appVersion = version;
	}
}
