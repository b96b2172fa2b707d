/*
 * Exercises the SDK client against the shared SdkServer. It covers registration with newUser,
 * location and push token collection, updateUser with and without an existing token, survey upload
 * and the survey offer, and the raw NetworkProxy callbacks. Requests finish asynchronously, so
 * each test polls with waitFor on the Preferences state or on the server's user record before
 * asserting.
 */
package com.sromku.sdk;

import static com.rendalio.tickers.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {

	private final Application application = RuntimeEnvironment.getApplication();
	private final Preferences preferences = new Preferences(application);
	private SdkServer server;
	private String deviceId;

	@Before
	public void setUp() throws Exception {
		server = SdkServer.shared();
		// Robolectric's ANDROID_ID, which the server should receive as the user's uniqueId.
		deviceId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	@Test
	public void newUserRegistersTheDueDateAndEnablesTheSurvey() {
		// The year, month and day 2027, 3, 14 are sent as the single integer 20270314.
		SDK.getInstance(application, "tickers").newUser(2027, 3, 14);
		waitFor(preferences::isRegistered);

		SdkServer.User user = server.users.get(preferences.getAccessToken());
		assertEquals(Integer.valueOf(20270314), user.duedate);
		assertEquals(deviceId, user.uniqueId);
		assertEquals(Locale.getDefault().getLanguage(), user.lang);
		assertEquals("tickers", user.app);
		// A successful registration reply turns the survey offer on.
		assertTrue(preferences.isSurveyEnabled());
	}

	@Test
	public void locationFixAndPushIdAreStoredAndSent() {
		// Permissions are granted before getInstance, so the SDK can start listening for location.
		shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		SDK sdk = SDK.getInstance(application, "tickers");
		// The push token arrives asynchronously and must be present before the fix is simulated.
		waitFor(() -> preferences.getPushToken() != null);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(32.5);
		fix.setLongitude(34.75);
		fix.setAccuracy(10);
		fix.setTime(System.currentTimeMillis());
		shadowOf(application.getSystemService(LocationManager.class)).simulateLocation(fix);
		waitFor(() -> preferences.getLastLocation() != null);
		// The fix is stored as "latitude,longitude" text.
		assertEquals("32.5,34.75", preferences.getLastLocation());
		// equally good fixes keep coming: after the third the provider stops listening
		LocationManager locationManager = application.getSystemService(LocationManager.class);
		for (int i = 0; i < 3; i++) {
			// Each copy is 2 s (2,000,000,000 ns) later with the same accuracy, so none is worse
			// than the stored fix.
			fix.setElapsedRealtimeNanos(fix.getElapsedRealtimeNanos() + 2000000000L);
			shadowOf(locationManager).simulateLocation(new Location(fix));
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0, shadowOf(locationManager).getLocationUpdateListeners().size());

		// Registering after the fix sends both the stored location and the push token.
		sdk.newUser(2027, 3, 14);
		waitFor(preferences::isRegistered);
		SdkServer.User user = server.users.get(preferences.getAccessToken());
		assertEquals("32.5,34.75", user.latlon);
		assertEquals(preferences.getPushToken(), user.pushToken);
	}

	@Test
	public void updateChangesTheDueDateAndRegistersWithoutAToken() {
		SDK sdk = SDK.getInstance(application, "tickers");
		// Called before any registration, updateUser registers the user and obtains a token.
		sdk.updateUser(2027, 3, 14);
		waitFor(preferences::isRegistered);
		String token = preferences.getAccessToken();

		sdk.updateUser(2027, 4, 2);
		// Only the server record shows the change, so the test polls it; the token must stay the
		// same.
		waitFor(() -> server.users.get(token).duedate == 20270402);
		assertEquals(token, preferences.getAccessToken());
	}

	@Test
	public void surveyIsStoredAndLaterRepliesTurnTheOfferOff() {
		SDK sdk = SDK.getInstance(application, "tickers");
		sdk.newUser(2027, 3, 14);
		waitFor(preferences::isSurveyEnabled);
		SdkServer.User user = server.users.get(preferences.getAccessToken());
		Survey survey = new Survey();
		// Age 31 with option 2 in question 1; the server must store exactly the JsonTool
		// serialisation of this object.
		survey.age = 31;
		survey.question_1_options.add(2);

		sdk.sendSurvey(application, survey);
		waitFor(() -> user.survey != null);
		assertEquals(JsonTool.toJson(survey), user.survey);
		// A later update reply turns the survey offer off.
		sdk.updateUser(2027, 3, 15);
		waitFor(() -> !preferences.isSurveyEnabled());
	}

	@Test
	public void surveyReplyAndRejectedRequestReachTheCaller() {
		SDK.getInstance(application, "tickers").newUser(2027, 3, 14);
		waitFor(preferences::isRegistered);
		NetworkProxy proxy = NetworkProxy.getInstance(application, new ClientInfo(application));
		// The callbacks append from the network thread while waitFor reads the list, hence a
		// concurrent list.
		List<String> calls = new CopyOnWriteArrayList<>();

		proxy.sendSurvery(preferences, "{}", "tickers", preferences.getAccessToken(), new Recorder<String>(calls));
		waitFor(() -> calls.contains("response " + NetworkProxy.REQUEST_SEND_SURVEY));
		// the server rejects a token it does not know (401)
		proxy.updateUser(preferences, "unknown-token", 2027, 3, 14, null, null, "tickers", new Recorder<User>(calls));
		// The second callback is onError, not onRespose, because the server refuses the unknown
		// token.
		waitFor(() -> calls.size() == 2);
		assertEquals("error", calls.get(1));
	}

	/** Notes each callback a request makes. */
	private static class Recorder<T> implements NetworkProxy.OnNetworkResponse<T> {
		private final List<String> calls;

		Recorder(List<String> calls) {
			this.calls = calls;
		}

		@Override
		public void onRespose(T object, int requestCode, boolean hasError) {
			calls.add("response " + requestCode);
		}

		@Override
		public void onError() {
			calls.add("error");
		}
	}
}
