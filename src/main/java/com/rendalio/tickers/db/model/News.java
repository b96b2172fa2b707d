/*
 * Holds one immutable news item made of an int code, its text and a date; toString formats the
 * date through DateUtils, and Model matches news by the code when deleting.
 */
package com.rendalio.tickers.db.model;

import com.rendalio.tickers.utils.DateUtils;

import java.util.Date;

public class News {

	private final int _code;
	private final String _news;
	private final Date _date;
	
	public News(int code, String news, Date date){
		this._code = code;
		this._news = news;
		this._date = date;
	}

	public int getCode() {
		return _code;
	}

	public String getNews() {
		return _news;
	}

	public Date getDate() {
		return _date;
	}
	
	@Override
	public String toString() {
		return String.format("[code=%d,news=%s,date=%s]", 
				_code, _news, DateUtils.getString(_date));
	}
	
}
