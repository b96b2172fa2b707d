/*
 * Robolectric tests for the survey flow, from the offer on the selection screens to completion.
 * SdkServer provides the server side: register() creates a user through SDK and waits until the
 * survey becomes enabled locally. SurveyActivity is driven through helpers that lay the window out
 * at a fixed 480x800 size to find pager pages by position. Those helpers tap options or ranks,
 * press next or swipe, and return the toast each move produced. The completion test checks the
 * JSON the server received, the 8-key reward and the local survey flag. It then checks that later
 * server updates do not bring the survey back.
 */
package com.rendalio.tickers.activities.popups;

import static com.rendalio.tickers.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.SelectMarkerActivity;
import com.rendalio.tickers.activities.SelectTickerActivity;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.ui.SurveyOptionsView;
import com.rendalio.tickers.ui.SurveySelectionView;
import com.sromku.sdk.JsonTool;
import com.sromku.sdk.Preferences;
import com.sromku.sdk.SDK;
import com.sromku.sdk.Survey;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final Preferences preferences = new Preferences(app);
	/**
	 * Shared server whose users map, keyed by access token, holds the survey each user sent.
	 */
	private SdkServer server;

	@Before
	public void setUp() throws Exception {
		server = SdkServer.shared();
	}

	private void register() {
		// Registration is asynchronous, so the test blocks on the survey-enabled preference that
		// registration turns on.
		SDK.getInstance(app, "tickers").newUser(2027, 3, 14);
		waitFor(preferences::isSurveyEnabled);
	}

	private Activity selectionScreen(Class<? extends Activity> screen) {
		Intent intent = new Intent(app, screen);
		// Both selected-id extras are set, so the same intent works for either selection screen
		// class.
		intent.putExtra(SelectTickerActivity.SELECTED_TICKER_KEY, 1);
		intent.putExtra(SelectMarkerActivity.SELECTED_MARKER_KEY, 1);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// Idling the main looper runs work the activity posted during setup, such as toasts or an
		// offer it starts.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The view of pager page pos, found by its place after a fixed-size layout. */
	private static View page(Activity activity, int pos) {
		// Pager children get their left positions only after a layout pass. Measuring and laying
		// out the decor view at exactly 480x800 gives them fixed positions.
		View decor = activity.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		ViewGroup pager = activity.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Page pos sits at pos times the pager width. For example, with a 480-wide pager, page
			// 2 is the child whose left is 960. Only pages the pager currently holds as children
			// can be found.
			if (pager.getChildAt(i).getLeft() == pos * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("page " + pos + " not there");
	}

	private static void pick(Activity activity, int pos, int... options) {
		View page = page(activity, pos);
		for (int option : options) {
			// Each click toggles an option, so a second pick of the same number deselects it.
			page.findViewById(optionId(option)).performClick();
		}
	}

	private static int optionId(int option) {
		// Looks the id up by the name option_N. getIdentifier returns 0 when no such id exists,
		// and the caller's findViewById then yields null.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier("option_" + option, "id", "com.rendalio.tickers");
	}

	private static void rank(Activity activity, int row, int rank) {
		// Rows 1 to 3 map to options_1 to options_3 on page 1. Any other row throws
		// ArrayIndexOutOfBoundsException from the index row - 1.
		SurveyOptionsView options = page(activity, 1).findViewById(new int[] {R.id.options_1, R.id.options_2, R.id.options_3}[row - 1]);
		options.findViewById(optionId(rank)).performClick();
	}

	private static String next(Activity activity) {
		// Toasts are reset first, so the returned text comes only from this tap. It is null when
		// the page accepted its answers and showed no toast.
		ShadowToast.reset();
		activity.findViewById(R.id.button_next).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Drags the pager most of a page to the left, as a finger does. */
	private static String swipe(Activity activity) {
		ShadowToast.reset();
		// Called for its layout pass, so the pager has a width and its touch coordinates mean
		// something.
		page(activity, 0);
		View pager = activity.findViewById(R.id.pager);
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		// Seven move events go from x = 350 down to x = 50, each 50 pixels and 50 ms after the
		// last. Together with the down at 400, this is a 350-pixel drag to the left over 400 ms.
		for (int x = 350; x >= 50; x -= 50) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - x, MotionEvent.ACTION_MOVE, x, 300, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 50, 300, 0));
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.title_survey)).getText().toString();
	}

	/** Answers every page the way the completion test expects. */
	private static void answerAll(Activity survey) {
		// The answers here match the expected Survey built in the completion test: options 2 and
		// 5, ranks 2, 1 and 3, options 1, 7 and 13, options 4 and 9, and age 29.
		pick(survey, 0, 2, 5);
		next(survey);
		rank(survey, 1, 2);
		rank(survey, 2, 1);
		rank(survey, 3, 3);
		next(survey);
		pick(survey, 2, 1, 7, 13);
		next(survey);
		pick(survey, 3, 4, 9);
		next(survey);
		((EditText) page(survey, 4).findViewById(R.id.age)).setText("29");
	}

	@Test
	public void selectionScreensOfferTheSurveyAndTakingItOpensIt() {
		register();
		// Both selection screens must start the take-survey popup on their own as soon as they
		// open once the survey is enabled.
		for (Class<? extends Activity> screen : List.of(SelectTickerActivity.class, SelectMarkerActivity.class)) {
			Activity selection = selectionScreen(screen);
			Intent offer = shadowOf(selection).getNextStartedActivity();
			assertEquals(TakeSurveyPopupActivity.class.getName(), offer.getComponent().getClassName());

			TakeSurveyPopupActivity popup = start(TakeSurveyPopupActivity.class, offer);
			popup.findViewById(R.id.public_button_survey_six_keys).performClick();
			assertTrue(popup.isFinishing());
			// The popup's result is fed back to the selection screen, which reacts by starting
			// SurveyActivity.
			shadowOf(selection).receiveResult(offer, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
			assertEquals(SurveyActivity.class.getName(), shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void nothingIsOfferedWhenDisabledOrFullyUnlockedAndClosingChangesNothing() {
		// Before registration the survey is disabled, so no offer is started.
		assertNull(shadowOf(selectionScreen(SelectTickerActivity.class)).getNextStartedActivity());
		register();
		// updateKeys sets the count rather than adding to it: after -10 and then 0, getKeys reads
		// 0 below. At -10, the count unlock-all leaves, no offer appears.
		Model.getInstance(app).updateKeys(-10);
		assertNull(shadowOf(selectionScreen(SelectMarkerActivity.class)).getNextStartedActivity());

		Model.getInstance(app).updateKeys(0);
		Activity selection = selectionScreen(SelectTickerActivity.class);
		Intent offer = shadowOf(selection).getNextStartedActivity();
		TakeSurveyPopupActivity popup = start(TakeSurveyPopupActivity.class, offer);
		popup.findViewById(R.id.close_bn).performClick();
		assertTrue(popup.isFinishing());
		// Closing with the close button gives RESULT_CANCELED, so the selection screen starts no
		// survey and the keys and survey flag stay as they were.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(popup).getResultCode());
		shadowOf(selection).receiveResult(offer, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		assertNull(shadowOf(selection).getNextStartedActivity());
		assertEquals(0, Model.getInstance(app).getKeys());
		assertTrue(preferences.isSurveyEnabled());
	}

	@Test
	public void eachPageChecksItsAnswersBeforeMovingOn() {
		SurveyActivity survey = start(SurveyActivity.class, new Intent(app, SurveyActivity.class));
		assertEquals("Please select at least one option", next(survey));
		assertEquals("Survey - Question 1/5", title(survey));
		// Swiping is checked like the next button: with nothing picked, the page keeps question 1
		// and shows the same toast.
		assertEquals("Please select at least one option", swipe(survey));
		assertEquals("Survey - Question 1/5", title(survey));
		pick(survey, 0, 3);
		assertTrue(((SurveySelectionView) page(survey, 0).findViewById(R.id.option_3)).isSelected());
		assertNull(next(survey));
		assertEquals("Survey - Question 2/5", title(survey));

		rank(survey, 1, 1);
		rank(survey, 2, 2);
		// Ranking only two of the three rows is rejected.
		assertEquals("You didn't prioritized all options", next(survey));
		rank(survey, 3, 3);
		next(survey);
		assertEquals("Survey - Question 3/5", title(survey));

		pick(survey, 2, 1, 2);
		// Options 1 and 2 are two picks, one short of the three required.
		assertEquals("Please select exactly 3 options", next(survey));
		pick(survey, 2, 3, 4);
		// Adding 3 and 4 makes four picks, one too many.
		assertEquals("Please select exactly 3 options", next(survey));
		// Tapping 1 again deselects it, leaving exactly 2, 3 and 4.
		pick(survey, 2, 1);
		next(survey);
		assertEquals("Survey - Question 4/5", title(survey));

		pick(survey, 3, 5);
		// One pick, option 5, is rejected.
		assertEquals("Please select exactly 2 options", next(survey));
		pick(survey, 3, 6, 7);
		// Adding 6 and 7 makes three picks.
		assertEquals("Please select exactly 2 options", next(survey));
		// Deselecting 7 leaves 5 and 6, exactly the two required.
		pick(survey, 3, 7);
		next(survey);
		assertEquals("Survey - Question 5/5", title(survey));
		assertEquals("Complete, +8 keys", ((TextView) survey.findViewById(R.id.button_next_text)).getText().toString());

		assertEquals("Please set your age", next(survey));
		((EditText) page(survey, 4).findViewById(R.id.age)).setText("0");
		// An age of 0 is rejected like an empty field, and the survey stays open.
		assertEquals("Please set your age", next(survey));
		assertFalse(survey.isFinishing());

		// Three back taps go from question 5 to question 2.
		survey.findViewById(R.id.button_back).performClick();
		survey.findViewById(R.id.button_back).performClick();
		survey.findViewById(R.id.button_back).performClick();
		assertEquals("Survey - Question 2/5", title(survey));
		View rebuilt = page(survey, 1).findViewById(R.id.options_2);
		// The rebuilt second rank row is checked by its text: option 1 reads 1 and option 2 is
		// blank.
		assertEquals("", ((TextView) rebuilt.findViewById(R.id.option_2)).getText().toString());
		assertEquals("1", ((TextView) rebuilt.findViewById(R.id.option_1)).getText().toString());
		survey.findViewById(R.id.button_back).performClick();
		// The back button is hidden on the first page.
		assertEquals(View.GONE, survey.findViewById(R.id.button_back).getVisibility());
		assertTrue(((SurveySelectionView) page(survey, 0).findViewById(R.id.option_3)).isSelected());
		next(survey);
		next(survey);
		// Going forward again keeps the earlier picks on page 2: options 2, 3 and 4 stay picked
		// and option 1 stays deselected.
		assertTrue(((SurveySelectionView) page(survey, 2).findViewById(R.id.option_4)).isSelected());
		assertFalse(((SurveySelectionView) page(survey, 2).findViewById(R.id.option_1)).isSelected());
	}

	@Test
	public void completingSendsTheSurveyAddsEightKeysAndGreysTheCollectKeysRow() {
		register();
		SdkServer.User user = server.users.get(preferences.getAccessToken());
		int keys = Model.getInstance(app).getKeys();
		// Opened after register(), so the survey row is shown and clickable.
		CollectKeysPopupActivity collect = start(CollectKeysPopupActivity.class, new Intent(app, CollectKeysPopupActivity.class));
		View row = collect.findViewById(R.id.public_button_survey_six_keys);
		assertEquals(View.VISIBLE, collect.findViewById(R.id.survey_layout).getVisibility());
		row.performClick();
		Intent started = shadowOf(collect).getNextStartedActivity();

		SurveyActivity survey = start(SurveyActivity.class, started);
		answerAll(survey);
		next(survey);
		assertTrue(survey.isFinishing());
		// Sending is asynchronous, so the test waits for the server's user record to receive a
		// survey.
		waitFor(() -> user.survey != null);
		Survey expected = new Survey();
		expected.question_1_options.add(2);
		expected.question_1_options.add(5);
		expected.question_2_option_1 = 2;
		expected.question_2_option_2 = 1;
		expected.question_2_option_3 = 3;
		expected.question_3_options.add(1);
		expected.question_3_options.add(7);
		expected.question_3_options.add(13);
		expected.question_4_options.add(4);
		expected.question_4_options.add(9);
		expected.age = 29;
		// Compared as JSON, so option order and field names must match what the app sends.
		assertEquals(JsonTool.toJson(expected), user.survey);
		assertEquals(keys + 8, Model.getInstance(app).getKeys());
		assertFalse(preferences.isSurveyEnabled());

		// Feeding SurveyActivity's result back to the collect popup is what greys its survey row
		// and the +keys text.
		shadowOf(collect).receiveResult(started, shadowOf(survey).getResultCode(), shadowOf(survey).getResultIntent());
		assertFalse(row.hasOnClickListeners());
		assertEquals(app.getColor(R.color.gray_m), ((TextView) collect.findViewById(R.id.private_plus_survey_keys)).getCurrentTextColor());

		SharedPreferences stored = app.getSharedPreferences("REPO", Context.MODE_PRIVATE);
		SDK.getInstance(app, "tickers").updateUser(2027, 3, 15);
		// The default true means this waits until the app explicitly stores survey as false in the
		// REPO preferences, which happens while the server still holds this user's survey.
		waitFor(() -> !stored.getBoolean("survey", true));
		user.survey = null;
		SDK.getInstance(app, "tickers").updateUser(2027, 3, 16);
		// With the server's survey cleared, the next update stores survey as true again. The local
		// survey-enabled flag stays false after completion, so no offer or row appears.
		waitFor(() -> stored.getBoolean("survey", false));
		assertFalse(preferences.isSurveyEnabled());
		assertNull(shadowOf(selectionScreen(SelectTickerActivity.class)).getNextStartedActivity());
		CollectKeysPopupActivity again = start(CollectKeysPopupActivity.class, new Intent(app, CollectKeysPopupActivity.class));
		assertEquals(View.GONE, again.findViewById(R.id.survey_layout).getVisibility());
	}
}
