/*
 * Tracks usage data: a day count, loved tickers and markers, a purchase count and used promo
 * codes. The constructor starts every list empty so getters and toString work before any setter
 * runs; setters store the given list reference rather than a copy.
 */
package com.rendalio.tickers.db.model;

import com.rendalio.tickers.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class Status {

	private int _usedDays;
	private List<Ticker> _lovedTickers;
	private List<Marker> _lovedMarkers;
	private int _bougthTimes;
	private List<String> _usedPromoCodes;
	
	public Status() {
		_lovedTickers = new ArrayList<Ticker>();
		_lovedMarkers = new ArrayList<Marker>();
		_usedPromoCodes = new ArrayList<String>();
	}

	public int getUsedDays() {
		return _usedDays;
	}

	public void setUsedDays(int usedDays) {
		this._usedDays = usedDays;
	}

	public List<Ticker> getLovedTickers() {
		// The live list is returned, so adding a loved ticker through it changes this Status
		// directly.
		return _lovedTickers;
	}

	public void setLovedTickers(List<Ticker> lovedTickers) {
		this._lovedTickers = lovedTickers;
	}

	public List<Marker> getLovedMarkers() {
		return _lovedMarkers;
	}

	public void setLovedMarkers(List<Marker> lovedMarkers) {
		this._lovedMarkers = lovedMarkers;
	}

	public int getBougthTimes() {
		return _bougthTimes;
	}

	public void setBougthTimes(int bougthTimes) {
		this._bougthTimes = bougthTimes;
	}

	public List<String> getUsedPromoCodes() {
		return _usedPromoCodes;
	}

	public void setUsedPromoCodes(List<String> usedPromoCodes) {
		this._usedPromoCodes = usedPromoCodes;
	}

	@Override
	public String toString() {
		// Lists go through CommonUtils.toString, and the count field prints under the label
		// boughtTimes.
		return String
				.format("[usedDays=%d,lovedTickers=%s,lovedMarkers=%s,boughtTimes=%d,usedPromoCode=%s]", 
						_usedDays, CommonUtils.toString(_lovedTickers),
						CommonUtils.toString(_lovedMarkers), _bougthTimes, CommonUtils.toString(_usedPromoCodes));
	}
	
}
