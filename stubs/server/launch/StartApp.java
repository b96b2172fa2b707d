/*
 * Boots the application under Robolectric with the shared SdkServer, creates a widget through the
 * shadow AppWidgetManager, opens ConfigurationMainActivity with that widget's configure intent and
 * draws its window into target/configuration.png.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.rendalio.tickers.R;
import com.rendalio.tickers.TickersApplication;
import com.rendalio.tickers.activities.ConfigurationMainActivity;
import com.rendalio.tickers.widget.WidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import sdkserver.SdkServer;

/**
 * The README's start command (mvn test-compile surefire:test -Dtest=StartApp): boots the app under
 * Robolectric, its host here, with the SDK server replacement running, adds a widget the way the home
 * screen does and writes a screenshot of the configuration screen to target/configuration.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		SdkServer server = SdkServer.shared();
		Application application = RuntimeEnvironment.getApplication();
		System.out.println("Started " + (application instanceof TickersApplication ? "TickersApplication" : "?") + " with the SDK server at " + server.baseUrl());

		int widgetId = shadowOf(AppWidgetManager.getInstance(application)).createWidget(WidgetProvider.class, R.layout.widget_layout);
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(application, ConfigurationMainActivity.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		ConfigurationMainActivity screen = Robolectric.buildActivity(ConfigurationMainActivity.class, configure).setup().visible().get();

		View decor = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/configuration.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Widget " + widgetId + " configuration screen: " + png.getAbsolutePath());
	}
}
