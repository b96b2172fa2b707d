/*
 * Holds user preferences and app flags as plain mutable fields with getters and setters and no
 * validation. After the empty constructor everything sits at Java defaults, and toString needs the
 * notifications, language and theme set first.
 */
package com.rendalio.tickers.db.model;

import com.rendalio.tickers.db.model.enums.NotificationsEnum;

import java.util.Locale;

public class Settings {

	private NotificationsEnum mNotificationsEnum;
	private String mDateFormat;
	private boolean mIsRated;
	private boolean mIsShared;
	private boolean mIsDemanded;
	private Language mLanguage;
	private Theme mTheme;
	private String mFullAppPrice;
	private String mAppVersion;
	private boolean mIsNewVersionNotified;
	/**
	 * Stored as an int, the same type Model uses for news codes.
	 */
	private int mLastNewsCode;
	private boolean mCanCollectErrors;
	private String mFacebookId;
	private boolean mIsOtherAppInstalled;
	
	/**
	 * Sets nothing, so object fields start null, booleans false and the news code 0.
	 */
	public Settings(){
		
	}
	
	public NotificationsEnum getNotifications() {
		return mNotificationsEnum;
	}
	
	public void setNotifications(NotificationsEnum notificationsEnum) {
		this.mNotificationsEnum = notificationsEnum;
	}
	
	public String getDateFormat() {
		return mDateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.mDateFormat = dateFormat;
	}

	public boolean isRated() {
		return mIsRated;
	}

	public void setRated(boolean isRated) {
		this.mIsRated = isRated;
	}

	public boolean isShared() {
		return mIsShared;
	}

	public void setShared(boolean isShared) {
		this.mIsShared = isShared;
	}

	/**
	 * Reads the mIsDemanded flag, which setDemanded writes.
	 */
	public boolean isIdDemanded() {
		return mIsDemanded;
	}

	public void setDemanded(boolean isDemanded) {
		this.mIsDemanded = isDemanded;
	}
	
	public Language getLanguage() {
		return mLanguage;
	}

	public void setLanguage(Language language) {
		this.mLanguage = language;
	}

	public Theme getTheme() {
		return mTheme;
	}

	public void setTheme(Theme theme) {
		this.mTheme = theme;
	}

	public String getFullAppPrice() {
		return mFullAppPrice;
	}

	public void setFullAppPrice(String fullAppPrice) {
		this.mFullAppPrice = fullAppPrice;
	}

	public boolean isNewVersionNotified() {
		return mIsNewVersionNotified;
	}

	public void setNewVersionNotified(boolean isNewVersionNotified) {
		this.mIsNewVersionNotified = isNewVersionNotified;
	}

	public int getLastNewsCode() {
		return mLastNewsCode;
	}

	public void setLastNewsCode(int lastNewsCode) {
		this.mLastNewsCode = lastNewsCode;
	}

	public boolean isCanCollectErrors() {
		return mCanCollectErrors;
	}

	public void setCanCollectErrors(boolean canCollectErrors) {
		this.mCanCollectErrors = canCollectErrors;
	}

	public String getFacebookId() {
		return mFacebookId;
	}

	public void setFacebookId(String facebookId) {
		this.mFacebookId = facebookId;
	}

	public String getAppVersion() {
		return mAppVersion;
	}

	public void setAppVersion(String appVersion) {
		this.mAppVersion = appVersion;
	}

	@Override
	public String toString() {
		// Calls toString on the notification, language and theme values, so any of them still null
		// throws NullPointerException; Locale.US keeps the %d output in ASCII digits.
		return String
				.format(Locale.US,"[notification=%s,dateFormat=%s,isRated=%s,isShared=%s,isDemanded=%s,language=%s," +
						"theme=%s,fullAppPrice=%s,appVersion=%s,isNewVersionNotified=%s,lastNewsCode=%d,canCollectErrors=%s," +
						"facebookId=%s]", 
						mNotificationsEnum.toString(), mDateFormat, Boolean.toString(mIsRated), Boolean.toString(mIsShared), 
						Boolean.toString(mIsDemanded), mLanguage.toString(), mTheme.toString(), mFullAppPrice,
						mAppVersion, Boolean.toString(mIsNewVersionNotified), mLastNewsCode,
						Boolean.toString(mCanCollectErrors), mFacebookId);
	}

	/**
	 * This flag is left out of the toString output.
	 */
	public boolean isOtherAppInstalled() {
		return mIsOtherAppInstalled;
	}

	public void setOtherAppInstalled(boolean isOtherAppInstalled) {
		this.mIsOtherAppInstalled = isOtherAppInstalled;
	}
	
}
