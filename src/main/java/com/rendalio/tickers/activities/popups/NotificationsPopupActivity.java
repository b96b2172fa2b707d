/*
 * Lists every NotificationsEnum option in an animated popup, marks the one stored in Settings, and
 * returns the tapped option's int value. onCreate reads the current option once and passes it to
 * addNotification for each constant. Each row's click handler sets the result and finishes.
 * Nothing is saved here, so the caller must store the choice it receives under
 * SELECTED_NOTIFICATION_KEY.
 */
package com.rendalio.tickers.activities.popups;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalio.tickers.R;
import com.rendalio.tickers.activities.BaseActivity;
import com.rendalio.tickers.common.SharedObject;
import com.rendalio.tickers.db.model.Language;
import com.rendalio.tickers.db.model.Model;
import com.rendalio.tickers.db.model.Settings;
import com.rendalio.tickers.db.model.enums.NotificationsEnum;

import java.util.Locale;

public class NotificationsPopupActivity extends BaseActivity {

	public static final String SELECTED_NOTIFICATION_KEY = "SELECTED_NOTIFICATION_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateLanguage();

		setContentView(R.layout.popup_notifications);

		// Get public container
		LinearLayout container = (LinearLayout) findViewById(R.id.public_container_popup_notifications);

		// Get selected
		Model model = Model.getInstance(getApplicationContext());
		Settings settings = model.getSettings();
		// Read once and shared by every row; if nothing is stored, no row is marked.
		NotificationsEnum selectedNotifications = settings.getNotifications();

		// Add notification options
		for (NotificationsEnum notificationEnum : NotificationsEnum.values()) {
			// One row per enum constant in declaration order, so adding a constant adds a row
			// without other changes here.
			addNotification(notificationEnum, container, selectedNotifications);
		}

		// Create animation
		LinearLayout popup = (LinearLayout) findViewById(R.id.public_popup_notifications);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_translate);

		// Start animation
		popup.startAnimation(animation);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// send stats
		SharedObject.stats.sendScreenView("Notification popup");
	}

	/**
	 * Sets the default locale and this activity's resources to the stored language; with none
	 * stored, the device locale stays.
	 */
	private void updateLanguage() {
		Model model = Model.getInstance(getApplicationContext());
		Settings settings = model.getSettings();
		Language language = settings.getLanguage();

		if (language != null) {
			String languageToLoad = language.getCode();
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		}
	}

	/**
	 * Add notification to the layout.
	 * 
	 * @param notificationEnum
	 *            The notification to add
	 * @param container
	 *            The container
	 * @param selectedNotifications
	 *            The currently selected notification
	 */
	private void addNotification(final NotificationsEnum notificationEnum, LinearLayout container, NotificationsEnum selectedNotifications) {
		// Uses the same generic text row layout as the language popup, so its views are reached
		// through the date-pattern ids that layout defines.
		LinearLayout tickerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.include_text_layout, null);

		// Get notification views
		TextView notificationText = (TextView) tickerLayout.findViewById(R.id.public_text_date_pattern);
		ImageView notificationImage = (ImageView) tickerLayout.findViewById(R.id.public_image_date_pattern_select);

		// Set content
		notificationText.setText(notificationEnum.getFullName(getApplicationContext()));

		// equals is called on the loop's non-null constant, so a null stored option just returns
		// false.
		if (notificationEnum.equals(selectedNotifications)) {
			notificationImage.setImageDrawable(getResources().getDrawable(R.drawable.selected));
		}

		// Set on click listener
		final LinearLayout selectButton = (LinearLayout) tickerLayout.findViewById(R.id.public_action_select_text);
		selectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Shades the tapped row as visual feedback before the popup closes.
				selectButton.setBackgroundColor(getResources().getColor(R.color.gray_transparent));

				// Return the selection to the caller
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The option travels as its getValue() int, not its name or ordinal, so the caller
				// must map that value back to a constant.
				bundle.putInt(SELECTED_NOTIFICATION_KEY, notificationEnum.getValue());
				intent.putExtras(bundle);
				// When hosted in a parent activity, the result goes to the parent so it reaches
				// the original caller.
				if (getParent() == null) {
					setResult(RESULT_OK, intent);
				} else {
					getParent().setResult(RESULT_OK, intent);
				}

				// finish comes after setResult so the caller's onActivityResult receives RESULT_OK
				// with the value.
				NotificationsPopupActivity.this.finish();
			}
		});

		// Add to container
		container.addView(tickerLayout);
	}
}
