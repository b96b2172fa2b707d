/*
 * Pairs each date-pattern display name with the SimpleDateFormat pattern that formats it, using
 * lowercase dd and yyyy for day and year and MM or MMM for the month. A single underscore in a
 * constant stands for a dash and a double underscore for a slash.
 */
package com.rendalio.tickers.db.model.enums;

/**
 * This enum is used to store date pattern names and SimpleDateFormat formats. 
 *
 */
public enum DatePatternsEnum {
	MM_DD_YYYY("MM-DD-YYYY", "MM-dd-yyyy"),
	MMM_DD_YYYY("MMM-DD-YYYY", "MMM-dd-yyyy"),
	DD_MM_YYYY("DD-MM-YYYY", "dd-MM-yyyy"),
	DD_MMM_YYYY("DD-MMM-YYYY", "dd-MMM-yyyy"),
	YYYY_MM_DD("YYYY-MM-DD", "yyyy-MM-dd"),
	YYYY_MMM_DD("YYYY-MMM-DD", "yyyy-MMM-dd"),
	MM__DD__YYYY("MM/DD/YYYY", "MM/dd/yyyy"),
	MMM__DD__YYYY("MMM/DD/YYYY", "MMM/dd/yyyy"),
	DD__MM__YYYY("DD/MM/YYYY", "dd/MM/yyyy"),
	DD__MMM__YYYY("DD/MMM/YYYY", "dd/MMM/yyyy"),
	YYYY__MM__DD("YYYY/MM/DD", "yyyy/MM/dd"),
	YYYY__MMM__DD("YYYY/MMM/DD", "yyyy/MMM/dd");

	private String _name;
	private String _pattern;

	DatePatternsEnum(String name, String pattern) {
		_name = name;
		_pattern = pattern;
	}

	public String getName() {
		return _name;
	}

	public String getPattern() {
		return _pattern;
	}
	
	/**
	 * Looks up by the SimpleDateFormat pattern, not the display name. For example, "dd/MM/yyyy"
	 * returns DD__MM__YYYY, while "DD/MM/YYYY" throws IllegalArgumentException.
	 */
	public static DatePatternsEnum getEnum(String pattern) {
		for (DatePatternsEnum patternEnum: DatePatternsEnum.values()) {
			if(patternEnum.getPattern().equals(pattern)) {
				return patternEnum;
			}
		}

		throw new IllegalArgumentException(String.format("Wrong value number:%s", pattern));
	}

}
