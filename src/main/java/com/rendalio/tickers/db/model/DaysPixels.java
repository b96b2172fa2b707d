/*
 * Holds a mutable pairing of a day count with a pixel count; toString prints them as
 * "[days:pixels]", so days 3 and pixels 120 give "[3:120]".
 */
package com.rendalio.tickers.db.model;

public class DaysPixels {

	private int _days;
	private int _pixels;
	
	public DaysPixels(int days, int pixels) {
		this._days = days;
		this._pixels = pixels;
	}

	public int getDays() {
		return _days;
	}

	public void setDays(int days) {
		this._days = days;
	}

	public int getPixels() {
		return _pixels;
	}

	public void setPixels(int pixels) {
		this._pixels = pixels;
	}
	
	@Override
	public String toString() {
		return String.format("[%d:%d]", _days, _pixels);
	}
	
}
