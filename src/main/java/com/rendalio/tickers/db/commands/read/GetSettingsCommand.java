/*
 * Reads the settings row into a Settings object, turning stored integer flags into booleans and
 * resolving the enum and language values. The language list and the theme come from the caller, so
 * both must be loaded before this command runs; the theme is attached as given, not read from this
 * table. When the table is empty the Settings created in the constructor is returned untouched, so
 * getSettings never returns null.
 */
package com.rendalio.tickers.db.commands.read;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.Language;
import com.rendalio.tickers.db.model.Settings;
import com.rendalio.tickers.db.model.Theme;
import com.rendalio.tickers.db.model.enums.NotificationsEnum;
import com.rendalio.tickers.utils.ModelUtils;

import java.util.List;

public class GetSettingsCommand extends AbstractCommand {
	private final List<Language> _languages;
	/**
	 * Created in the constructor and filled in place, never replaced.
	 */
	private Settings _settings;
	private final Theme _theme;

	public GetSettingsCommand(Context context, List<Language> languages, Theme theme) {
		super(context);
		_settings = new Settings();
		_languages = languages;
		_theme = theme;
	}

	@Override
    protected void doExecute() {
		SQLiteDatabase database = getDB();

		Cursor cursor = database.query(true, "SETTINGS", 
			new String[] { "NOTIFICATIONS", "DATE_FORMAT", "IS_RATED", "IS_OTHER_APP_INSTALLED", 
					"IS_SHARED", "IS_DEMANDED", "LANGUAGE_ID", "FULL_APP_PRICE", "APP_VERSION", 
					"IS_NEW_VERSION_NOTIFIED", "LAST_NEWS_CODE", "CAN_COLLECT_ERRORS", "FACEBOOK_ID" }, 
			null, null, null, null, null, null);

		if (cursor != null && cursor.getCount() != 0) {
			// Only the first row is read; any further rows are ignored.
			cursor.moveToFirst();

			int notificationsIndex = cursor.getColumnIndexOrThrow("NOTIFICATIONS");
			int dateIndex = cursor.getColumnIndexOrThrow("DATE_FORMAT");
			int isRatedIndex = cursor.getColumnIndexOrThrow("IS_RATED");
			int isOtherAppInstalledIndex = cursor.getColumnIndexOrThrow("IS_OTHER_APP_INSTALLED");
			int isSharedIndex = cursor.getColumnIndexOrThrow("IS_SHARED");
			int isDemandedIndex = cursor.getColumnIndexOrThrow("IS_DEMANDED");
			int languageIdIndex = cursor.getColumnIndexOrThrow("LANGUAGE_ID");
			int fullAppPriceIndex = cursor.getColumnIndexOrThrow("FULL_APP_PRICE");
			int appVersionIndex = cursor.getColumnIndexOrThrow("APP_VERSION");
			int isNewVersionNotifiedIndex = cursor.getColumnIndexOrThrow("IS_NEW_VERSION_NOTIFIED");
			int lastNewsCodeIndex = cursor.getColumnIndexOrThrow("LAST_NEWS_CODE");
			int canCollectErrorsIndex = cursor.getColumnIndexOrThrow("CAN_COLLECT_ERRORS");
			int facebookIdIndex = cursor.getColumnIndexOrThrow("FACEBOOK_ID");

			int notifications = cursor.getInt(notificationsIndex);
			String date = cursor.getString(dateIndex);
			int isRated = cursor.getInt(isRatedIndex);
			int isOtherAppInstalled = cursor.getInt(isOtherAppInstalledIndex);
			int isShared = cursor.getInt(isSharedIndex);
			int isDemanded = cursor.getInt(isDemandedIndex);
			int languageId = cursor.getInt(languageIdIndex);
			String fullAppPrice = cursor.getString(fullAppPriceIndex);
			String appVersion = cursor.getString(appVersionIndex);
			int isNewVersionNotified = cursor.getInt(isNewVersionNotifiedIndex);
			int lastNewsCode = cursor.getInt(lastNewsCodeIndex);
			int canCollectErrors = cursor.getInt(canCollectErrorsIndex);
			String facebookId = cursor.getString(facebookIdIndex);

			// The notification mode is stored as an integer code and mapped back through
			// NotificationsEnum.getEnum.
			_settings.setNotifications(NotificationsEnum.getEnum(notifications));
			_settings.setDateFormat(date);
			// Flag columns hold integers where only 1 means true, so 0 or any other value gives
			// false. The same rule applies to the flags below.
			_settings.setRated(isRated == 1);
			_settings.setOtherAppInstalled(isOtherAppInstalled == 1);
			_settings.setShared(isShared == 1);
			_settings.setDemanded(isDemanded == 1);
			// LANGUAGE_ID is resolved against the caller's list, so it has to match the id of a
			// Language in that list.
			_settings.setLanguage(ModelUtils.getLanguageById(languageId, _languages));
			// Set only on this non-empty path, so with an empty table the supplied theme is never
			// attached.
			_settings.setTheme(_theme);
			_settings.setFullAppPrice(fullAppPrice);
			_settings.setAppVersion(appVersion);
			_settings.setNewVersionNotified(isNewVersionNotified == 1);
			_settings.setLastNewsCode(lastNewsCode);
			_settings.setCanCollectErrors(canCollectErrors == 1);
			_settings.setFacebookId(facebookId);
		}
		if (cursor != null) cursor.close();
	}

	public Settings getSettings() {
		return _settings;
	}
}
