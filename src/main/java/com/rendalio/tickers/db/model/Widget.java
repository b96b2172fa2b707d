/*
 * Holds one widget's saved settings. The id, due date, ticker, marker and text are set once
 * through the constructor and never change. The last-notified time and the style values start as
 * null and are filled in later through their setters, so a caller reading any of them must handle
 * null until the matching setter has run.
 */
package com.rendalio.tickers.db.model;

import com.rendalio.tickers.ui.Style;

import java.util.Date;
import java.util.Locale;

public class Widget {

	private final int mId;
	private final Date mDueDate;
	private final Ticker mTicker;
	private final Marker mMarker;
	private final Text mText;
	/**
	 * Starts as null and is only changed by setLastNotified, so null means no time has been
	 * recorded yet.
	 */
	private Date mLastNotified = null;
	
	// Style
	private String mWidgetLayout;
	/**
	 * The style fields use boxed Integer and enum references rather than primitives, so each can
	 * stay null when no value has been set.
	 */
	private Style.Color mTextColor;
	private Integer mTextSize;
	private Style.Color mBorderColor;
	private Style.Color mBackgroundColor;
	private Integer mAlpha;
	private Integer mMarkerSize;
	
	public Widget(int id, Date dueDate, Ticker ticker, Marker marker, Text text) {
		mId = id;
		mDueDate = dueDate;
		mTicker = ticker;
		mMarker = marker;
		mText = text;
	}

	public int getId() {
		return mId;
	}
	
	public Ticker getTicker() {
		return mTicker;
	}
	
	public Marker getMarker() {
		return mMarker;
	}

	public Text getText() {
		return mText;
	}

	public Date getLastNotified() {
		return mLastNotified;
	}
	
	public Date getDueDate() {
		return mDueDate;
	}
	
	public String getWidgetLayout() {
		return mWidgetLayout;
	}
	
	public Style.Color getTextColor() {
		return mTextColor;
	}

	public Integer getTextSize() {
		return mTextSize;
	}

	public Style.Color getBorderColor() {
		return mBorderColor;
	}

	public Style.Color getBackgroundColor() {
		return mBackgroundColor;
	}
	
	public Integer getAlpha() {
		return mAlpha;
	}

	public Integer getMarkerSize() {
		return mMarkerSize;
	}
	
	public void setLastNotified(Date lastNotified) {
		mLastNotified = lastNotified;
	}

	public void setWidgetLayout(String widgetLayout) {
		mWidgetLayout = widgetLayout;
	}

	public void setTextColor(Style.Color textColor) {
		mTextColor = textColor;		
	}

	public void setTextSize(Integer textSize) {
		mTextSize = textSize;
	}

	public void setBorderColor(Style.Color borderColor) {
		mBorderColor = borderColor;
	}
	
	public void setBackgroundColor(Style.Color backgroundColor) {
		mBackgroundColor = backgroundColor;
	}
	
	public void setAlpha(Integer alpha) {
		mAlpha = alpha;
	}

	public void setMarkerSize(Integer markerSize) {
		mMarkerSize = markerSize;
		
	}
	
	@Override
	public String toString() {
		// Locale.US keeps the %d output the same on every device locale. Only lastNotified goes
		// through String.valueOf and prints "null" when unset. The due date, ticker, marker and
		// text are dereferenced directly, so each must be non-null here.
		return String.format(Locale.US, "[id=%d,date=%s,ticker=%s,marker=%s,text=%s,lastNotified=%s]", mId,
				mDueDate.toString(), mTicker.toString(), mMarker.toString(), mText.toString(), String.valueOf(mLastNotified));
	}

}
