/*
 * Lists the supported languages. Each one has a numeric id, an English name, the name written in
 * that language, and a language code.
 */
package com.rendalio.tickers.db.model.enums;

public enum LanguagesEnum {
	/**
	 * The ids go up in steps of 10, from 10 to 160, so the values between them belong to no
	 * language.
	 */
	ARABIC(10, "Arabic", "العربية", "ar"),
	CHINESE(20, "Chinese", "中文", "zh"),
	CZECH(30, "Czech", "Český", "cs"),
	ENGLISH(40, "English", "English", "en"),
	FRENCH(50, "French", "Français", "fr"),
	GERMAN(60, "German", "Deutsch", "de"),
	HEBREW(70, "Hebrew", "עברית", "iw"),
	ITALIAN(80, "Italian", "Italiano", "it"),
	JAPANESE(90, "Japanese", "日本人", "ja"),
	KOREAN(100, "Korean", "한국어", "ko"),
	POLISH(110, "Polish", "Polski", "pl"),
	PORTUGUESE(120, "Portuguese", "Português", "pt"),
	ROMANIAN(130, "Romanian", "Romana", "ro"),
	RUSSIAN(140, "Russian", "Русский", "ru"),
	SPANISH(150, "Spanish", "Español", "es"),
	TURKISH(160, "Turkish", "Türkçe", "tr");
	
	private int mId;
	private String mName;
	private String mNameInLanguage;
	private String mCode;
	
	private LanguagesEnum(int id, String name, String nameInLanguage, String code) {
		mId = id;
		mName = name;
		mNameInLanguage = nameInLanguage;
		mCode= code;
	}

	public int getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public String getNameInLanguage() {
		return mNameInLanguage;
	}

	public String getCode() {
		return mCode;
	}
	
	/**
	 * This does a linear search by id and returns null when nothing matches. For example, 40 gives
	 * ENGLISH, while 45 or 0 gives null, so callers must check the result.
	 */
	public static LanguagesEnum getById(int id) {
		for (LanguagesEnum l: LanguagesEnum.values()) {
			if(l.getId() == id) {
				return l;
			}
		}

		return null;
	}
}
