/*
 * Singleton entry point that wires location tracking, push registration, stored preferences and
 * the network proxy together. Construction starts location updates and push registration, and each
 * accepted fix and push token is saved to Preferences. newUser and updateUser later read those
 * stored values to build their requests. A user reply that carries an access token stores it, and
 * from then on updateUser sends updates instead of registering.
 */
package com.sromku.sdk;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SDK implements LocationProvider.OnLocationListener, Handler.Callback, OnPushListener,
		NetworkProxy.OnNetworkResponse<User> {

	public static final String APP_HOME = "home";
	public static final String APP_TICKERS = "tickers";

	private static final String PROJECT_ID = "YOUR_PUSH_SENDER_ID";

	private static SDK mInstance = null;

	private final NetworkProxy mNetworkProxy;
	private final LocationProvider mLocationProvider;
	private final ClientInfo mClientInfo;
	private final Preferences mPreferences;
	private final String mAppName;

	private SDK(Context context, String appName) {
		mAppName = appName;
		// Preferences must exist before the location provider starts, because onLocation writes
		// each fix into it.
		mPreferences = new Preferences(context);
		mClientInfo = new ClientInfo(context);
		mLocationProvider = new LocationProvider(context);
		// Updates run until the provider has a few fixes or dispose(), and each accepted fix is saved
		// to preferences.
		mLocationProvider.start(this);
		// new Handler(this) binds to the calling thread's Looper, so getInstance must run on a
		// thread that has one, such as the main thread.
		Push push = Push.getInstance().setContext(context).setHandler(new Handler(this));
		push.register(PROJECT_ID);
		mNetworkProxy = NetworkProxy.getInstance(context, mClientInfo);
	}

	/**
	 * Later calls return the existing instance and ignore their arguments until dispose clears it.
	 */
	public static SDK getInstance(Context context, String appName) {
		if (mInstance == null) {
			mInstance = new SDK(context, appName);
		}
		return mInstance;
	}

	/**
	 * Clearing the field lets the next getInstance build a fresh SDK and restart location updates
	 * and push registration.
	 */
	public void dispose() {
		mLocationProvider.stop();
		mInstance = null;
	}

	public boolean isRegistered() {
		return mPreferences.isRegistered();
	}

	public void newUser(int year, int month, int day) {
		// Does nothing when a registration flag and token are already stored.
		if (!mPreferences.isRegistered()) {
			String location = getLocation();
			mNetworkProxy.registerUser(mPreferences, year, month, day, location,
					mPreferences.getPushToken(), mAppName, this);
		}
	}

	public void updateUser(int year, int month, int day) {
		String accessToken = mPreferences.getAccessToken();
		// With no stored token the call falls back to registration.
		if (accessToken == null) {
			newUser(year, month, day);
		} else {
			String location = getLocation();
			mNetworkProxy.updateUser(mPreferences, accessToken, year, month, day, location,
					mPreferences.getPushToken(), mAppName, this);
		}
	}

	public static String getString(Date date, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		// Formats in GMT whatever the device's time zone.
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		String result = formatter.format(date);
		return result;
	}
	
	public void sendSurvey(Context context, Survey survey) {
		mNetworkProxy.sendSurvery(mPreferences, JsonTool.toJson(survey), mAppName, mPreferences.getAccessToken(), new NetworkProxy.OnNetworkResponse<String>() {

			@Override
			public void onRespose(String object, int requestCode, boolean hasError) {
				System.out.println(object);
			}

			@Override
			public void onError() {
				System.out.println("Error");
			}
		});
	}

	/**
	 * Reads a whole asset in 16384-byte chunks; any failure returns an empty array instead of
	 * throwing.
	 */
	public byte[] readFromfile(String fileName, Context context) {
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(fileName);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();

			int nRead;
			byte[] data = new byte[16384];

			while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
				buffer.write(data, 0, nRead);
			}

			buffer.flush();

			return buffer.toByteArray();
		} catch (Exception e) {
			return new byte[0];
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}

	}

	@Override
	public void onRegistration(String registrationId) {
		mPreferences.setPushToken(registrationId);
	}

	@Override
	public void onMessage(Object o) {

	}

	@Override
	public void onLocation() {
		mPreferences.setLastLocation(mLocationProvider.getLocation());
	}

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

	@Override
	public void onRespose(User object, int requestCode, boolean hasError) {
		// Runs for both registration and update replies, even when hasError is set; any non-null
		// token marks the user as registered.
		if (object.accessToken != null) {
			mPreferences.setRegistered(object.accessToken);
		}
	}

	@Override
	public void onError() {

	}

	private String getLocation() {
		// fall back to the last stored location when there is no current fix
		Location location = mLocationProvider.getLocation();
		String loc;
		// Returns null when there is neither a current fix nor a stored location.
		if (location == null) {
			loc = mPreferences.getLastLocation();
		} else {
			loc = new StringBuilder(String.valueOf(location.getLatitude())).append(",").append(location.getLongitude()).toString();
		}
		return loc;
	}
}
