/*
 * Stores a localization language as four values fixed at construction, exposed through getters and
 * a toString that prints all four.
 */
package com.rendalio.tickers.db.model;

/**
* Represent app-localization language - language code and localized language name
*/
public class Language {
	
	private final int _id;
	private final String _name;
	private final String _nameInLanguage;
	private final String _code;
	
	/**
	 * No argument is checked, so a null name, native name or code passes through to the getters
	 * and toString as null.
	 */
	public Language(int id, String name, String nameInLanguage, String code) {
		this._id = id;
		this._name = name;
		this._nameInLanguage = nameInLanguage;
		this._code = code;
	}

	public int getId() {
		return _id;
	}
	
	public String getName() {
		return _name;
	}

	public String getCode() {
		return _code;
	}

	@Override
	public String toString() {
		return String.format("[id=%d,name=%s,nameInLanguage=%s,code=%s]",
				_id, _name, _nameInLanguage, _code);
	}

	public String getNameInLanguage() {
		return _nameInLanguage;
	}

}
