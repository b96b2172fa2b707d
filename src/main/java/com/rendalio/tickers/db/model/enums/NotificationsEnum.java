package com.rendalio.tickers.db.model.enums;

import android.content.Context;

import com.rendalio.tickers.R;

/**
 * Holds the notification frequency choices, each stored as an int value and shown through a string
 * resource.
 */
public enum NotificationsEnum {
	
	NEVER(0, R.string.once_never),
	ONCE_A_DAY(1, R.string.once_a_day),
	ONCE_A_WEEK(2, R.string.once_a_week);
	
	private int _value;
	private int _resourceStringId;
	
	private NotificationsEnum(int value, int resourceSTringId) {
		_value = value;
		_resourceStringId = resourceSTringId;
	}
	
	public int getValue() {
		return _value;
	}

	/**
	 * Looks up the label through the given Context's resources at call time, so the text follows
	 * the app's current resources.
	 */
	public String getFullName(Context context) {
		return context.getResources().getString(_resourceStringId);
	}
	
	/**
	 * Maps a stored int back to its constant: 2 gives ONCE_A_WEEK, and any value outside 0 to 2
	 * throws IllegalArgumentException.
	 */
	public static NotificationsEnum getEnum(int newValue) {
		for (NotificationsEnum notificationsTime: NotificationsEnum.values()) {
			if(notificationsTime.getValue() == newValue) {
				return notificationsTime;
			}
		}

		throw new IllegalArgumentException(String.format("Wrong value number:%d", newValue));
	}
}
