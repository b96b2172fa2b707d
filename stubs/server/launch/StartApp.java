package launch;

import android.app.Application;

import com.rendalio.tickers.TickersApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

/**
 * The README's start command (mvn test-compile surefire:test -Dtest=StartApp): boots the app under
 * Robolectric, its host here, with the SDK server replacement running.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		SdkServer server = SdkServer.shared();
		Application application = RuntimeEnvironment.getApplication();
		System.out.println("Started " + (application instanceof TickersApplication ? "TickersApplication" : "?") + " with the SDK server at " + server.baseUrl());
	}
}
