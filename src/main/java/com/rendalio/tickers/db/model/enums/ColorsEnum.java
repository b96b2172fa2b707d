/*
 * Fixed set of four colours, each paired with a display string that getEnum matches exactly.
 */
package com.rendalio.tickers.db.model.enums;

public enum ColorsEnum {
	BLUE("Blue"),
	PINK("Pink"),
	ORANGE("Orange"),
	GREEN("Green");
	
	private String _value;

	private ColorsEnum(String value) {
		_value = value;
	}

	public String getValue() {
		return _value;
	}
	
	/**
	 * Matching is case-sensitive: "Blue" returns BLUE, but "blue" or null throws
	 * IllegalArgumentException.
	 */
	public static ColorsEnum getEnum(String value) {
		for (ColorsEnum color: ColorsEnum.values()) {
			if(color.getValue().equals(value)) {
				return color;
			}
		}

		throw new IllegalArgumentException(String.format("Wrong value number:%s", value));
	}
}
