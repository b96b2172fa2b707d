/*
 * Draws real widgets through WidgetProvider with native graphics and inspects the views that the
 * shadow AppWidgetManager records. Each test first persists Widget rows with store() for the two
 * ids created in setUp. It then sends an update broadcast and idles the main looper so the
 * provider runs before any assertion. The tests check the text, size, colours, border, background
 * and ticker bitmap, the tap intent, and where the marker lands on the ticker image.
 */
package com.rendalio.tickers.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.ConfigurationMainActivity;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.db.model.Widget;
import com.rendalio.tickers.ui.Style;
import com.rendalio.tickers.ui.WidgetLayout;
import com.rendalio.tickers.utils.ModelUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;
import java.util.Date;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetDrawingTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow keeps the last views pushed for each id, and getViewFor reads them back after an
	 * update.
	 */
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	private final Model model = Model.getInstance(app);
	private int first, second;

	@Before
	public void setUp() throws Exception {
		// Called for its side effect before any widget is drawn; the returned server is not kept.
		SdkServer.shared();
		// Both ids are bound to WidgetProvider with widget_layout, so an update broadcast reaches
		// them.
		first = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
		second = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
	}

	/**
	 * A negative count gives a past date, which the marker test uses for a due date already gone.
	 */
	private static Date daysFromNow(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	private Widget store(int id, Date due, int textIndex, Style.Color textColor, Style.Size size, Style.Color border, Style.Color background) {
		// The ticker is looked up by id 3, while the marker and the text are taken by list
		// position, so textIndex selects which phrase the widget shows.
		Widget widget = new Widget(id, due, ModelUtils.getTickerById(3, model.getTickers()), model.getMarkers().get(3), model.getTexts().get(textIndex));
		widget.setWidgetLayout(WidgetLayout.REGULAR.getLayoutName());
		widget.setTextColor(textColor);
		widget.setTextSize(size.getTextSize());
		widget.setBorderColor(border);
		widget.setBackgroundColor(background);
		widget.setAlpha(0);
		// The marker size comes from the same Size value as the text size, its padding.
		widget.setMarkerSize(size.getPadding());
		// Marking the widget as notified today keeps the update from treating it as due for a
		// notification.
		widget.setLastNotified(new Date());
		model.createWidget(widget);
		return widget;
	}

	private String text(int id) {
		return ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_text)).getText().toString();
	}

	@Test
	public void widgetUpdateDrawsEveryStoredWidget() {
		store(first, daysFromNow(73), 4, Style.Color.RED, Style.Size.LARGE, Style.Color.BLUE, Style.Color.YELLOW);
		store(second, daysFromNow(10), 3, Style.Color.BLACK, Style.Size.SMALL, Style.Color.NONE, Style.Color.WHITE);

		// The app's own redraw action; idling the main looper delivers it and runs the provider
		// before the views are read.
		app.sendBroadcast(new Intent(app, WidgetProvider.class).setAction(WidgetProvider.WIDGET_UPDATE));
		shadowOf(Looper.getMainLooper()).idle();

		View view = widgets.getViewFor(first);
		TextView text = view.findViewById(R.id.widget_text);
		// 73 days remain, and 73 = 10 × 7 + 3, so text 4 renders as weeks plus days.
		assertEquals("10+3 weeks to go", text.getText().toString());
		// Size.LARGE gives 14 sp, and TextView reports pixels, so the expectation is scaled by
		// scaledDensity.
		assertEquals(14f * app.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
		assertEquals(app.getResources().getColor(R.color.color_red_val), text.getCurrentTextColor());
		assertEquals(R.drawable.shape_widget_blue_border, shadowOf(((ImageView) view.findViewById(R.id.widget_border)).getDrawable()).getCreatedFromResId());
		assertEquals(app.getResources().getColor(R.color.color_yellow_val), ((ColorDrawable) view.findViewById(R.id.widget_background).getBackground()).getColor());
		// The ticker image is drawn at its full 900-pixel width, which the marker positions below
		// are measured against.
		assertEquals(900, ((BitmapDrawable) ((ImageView) view.findViewById(R.id.widget_image)).getDrawable()).getBitmap().getWidth());
		// Text 3 counts in days only: 10 days remain for the second widget.
		assertEquals("10 days to go", text(second));

		// The click runs the pending intent set on widget_main, which should start the
		// configuration screen for this widget id.
		view.findViewById(R.id.widget_main).performClick();
		Intent tap = shadowOf(app).getNextStartedActivity();
		assertEquals(ConfigurationMainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(first, tap.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertTrue(tap.getBooleanExtra(ConfigurationMainActivity.IS_ON_WIDGET_CLICK_KEY, false));
	}

	@Test
	public void onUpdateDrawsEveryStoredWidgetWhateverIdsItIsGiven() {
		store(first, daysFromNow(73), 4, Style.Color.RED, Style.Size.LARGE, Style.Color.BLUE, Style.Color.YELLOW);
		store(second, daysFromNow(10), 3, Style.Color.BLACK, Style.Size.SMALL, Style.Color.NONE, Style.Color.WHITE);

		// The system update names only the first id, yet the asserts below show that the second
		// widget is redrawn as well.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, WidgetProvider.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {first}));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("10+3 weeks to go", text(first));
		assertEquals("10 days to go", text(second));
	}

	@Test
	public void markerSitsWhereTheDaysPassedFallOnTheTicker() {
		// ticker 3 maps days to pixels of 900: ... 140:367; 175:489 ... 280:842
		store(first, daysFromNow(280 - 150), 4, Style.Color.RED, Style.Size.SMALL, Style.Color.BLUE, Style.Color.YELLOW);
		// A due date 5 days in the past places the marker at the end of the full term.
		store(second, daysFromNow(-5), 4, Style.Color.RED, Style.Size.SMALL, Style.Color.BLUE, Style.Color.YELLOW);

		app.sendBroadcast(new Intent(app, WidgetProvider.class).setAction(WidgetProvider.WIDGET_UPDATE));
		shadowOf(Looper.getMainLooper()).idle();

		// The undecorated ticker image; any pixel that differs from it in the drawn bitmap belongs
		// to the marker.
		Bitmap plain = BitmapFactory.decodeResource(app.getResources(), R.drawable.ticker_3);
		// 150 days: 367 + (122 / 35) * 10 = 397 px = 44 % of 900, so x = 396
		assertEquals(396, markerCentre(first, plain), 2);
		// past the due date all 280 days count: 842 px = 94 %, so x = 846
		assertEquals(846, markerCentre(second, plain), 2);
	}

	/** The middle column of the pixels where the drawn bitmap differs from the plain ticker. */
	private int markerCentre(int id, Bitmap plain) {
		Bitmap drawn = ((BitmapDrawable) ((ImageView) widgets.getViewFor(id).findViewById(R.id.widget_image)).getDrawable()).getBitmap();
		// Only the middle row is scanned, so the marker must cross half the bitmap height to be
		// found.
		int y = drawn.getHeight() / 2, left = -1, right = -1;
		for (int x = 0; x < drawn.getWidth(); x++) {
			if (drawn.getPixel(x, y) != plain.getPixel(x, y)) {
				if (left < 0) {
					left = x;
				}
				right = x;
			}
		}
		assertTrue("no marker drawn", left >= 0);
		// Integer midpoint of the first and last differing columns: differing pixels from 390 to
		// 402 give 396.
		return (left + right) / 2;
	}
}
