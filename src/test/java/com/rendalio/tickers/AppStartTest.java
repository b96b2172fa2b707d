/*
 * Checks what starting the application sets up and how it grants keys. onCreate is called again on
 * the same application to act as a later start. Each call goes through TestTickersApplication,
 * which drops the Model singleton first, so the next Model.getInstance reads the stored values
 * again.
 */
package com.rendalio.tickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.bugsnag.android.Bugsnag;
import com.rendalio.tickers.common.SharedObject;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.db.model.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private final TickersApplication application = (TickersApplication) RuntimeEnvironment.getApplication();

	@Test
	public void startSetsTheSharedObjectsAndRegistersCrashReporting() {
		assertSame(application, SharedObject.context);
		assertNotNull(SharedObject.controller);
		assertNotNull(SharedObject.ads);
		assertNotNull(SharedObject.stats);
		assertTrue(SharedObject.imageLoader.isInited());
		assertNotNull(SharedObject.imageOprions);
		assertNotNull(Bugsnag.apiKey);
	}

	@Test
	public void ratedAndSharedUsersGetFiveKeysEachOnce() {
		Model model = Model.getInstance(application);
		Settings settings = model.getSettings();
		settings.setRated(true);
		settings.setShared(true);
		model.updateSettings(settings);
		// Clearing this flag makes the next start treat the key grant as not yet done.
		preferences().edit().putBoolean("was_updated_keys", false).commit();

		application.onCreate();
		assertEquals(12, Model.getInstance(application).getKeys());
		application.onCreate();
		// A second start leaves the count at 12, so rating and sharing are rewarded only once.
		assertEquals(12, Model.getInstance(application).getKeys());
	}

	@Test
	public void fullVersionKeepsItsKeys() {
		// A key count of -10 marks the full version.
		Model.getInstance(application).updateKeys(-10);
		preferences().edit().putBoolean("was_updated_keys", false).commit();

		application.onCreate();
		assertEquals(-10, Model.getInstance(application).getKeys());
		// The full version gets no grant, and the flag stays unset.
		assertFalse(preferences().getBoolean("was_updated_keys", false));
	}

	private SharedPreferences preferences() {
		return application.getSharedPreferences("pregnancy", Context.MODE_PRIVATE);
	}
}
