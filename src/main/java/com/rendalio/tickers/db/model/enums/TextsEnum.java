/*
 * Lists the text options a widget can show. Each one pairs an id with a pattern string taken from
 * PatternsEnum and a string resource.
 */
package com.rendalio.tickers.db.model.enums;

import com.rendalio.tickers.R;
import com.rendalio.tickers.patterns.PatternsEnum;

public enum TextsEnum {
	DUE_DATE(1, PatternsEnum.DUE_DATE.value(), R.string.text_1),
	PASSED_WEEKS_DAYS(2, PatternsEnum.PASSED_WEEKS_DAYS.value(), R.string.text_2),
	PASSED_DAYS(3, PatternsEnum.PASSED_DAYS.value(), R.string.text_3),
	DAYS_TO_GO(4, PatternsEnum.DAYS_TO_GO.value(), R.string.text_4),
	WEEKS_DAYS_TO_GO(5, PatternsEnum.WEEKS_DAYS_TO_GO.value(), R.string.text_5),
	/**
	 * NOTHING has a null pattern and -1 as its resource id, so callers must check for it before
	 * formatting or resolving a resource.
	 */
	NOTHING(6, null, -1);
	
	private int _id;
	private String _pattern;
	private int _resourceStringId;
	
	private TextsEnum(int id, String pattern, int resourceStringId) {
		_id = id;
		_pattern = pattern;
		_resourceStringId = resourceStringId;
	}

	public int getId() {
		return _id;
	}
	
	public String getPattern() {
		return _pattern;
	}
	
	public int getResourceStringId() {
		return _resourceStringId;
	}
	
	/**
	 * Returns null for an id outside 1 to 6 instead of throwing, so the result needs a null check.
	 */
	public static TextsEnum getById(int id) {
		for (TextsEnum text: TextsEnum.values()) {
			if(text.getId() == id) {
				return text;
			}
		}

		return null;
	}
	
}
