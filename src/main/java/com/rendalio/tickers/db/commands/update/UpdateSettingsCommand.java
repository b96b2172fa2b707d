/*
 * Copies the fields of a Settings object into the SETTINGS row chosen by the where clause,
 * overwriting each listed column with the object's current value. Boolean flags become 1 or 0, the
 * notifications setting is stored through getValue, and the language is stored by its id.
 */
package com.rendalio.tickers.db.commands.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.Settings;

public class UpdateSettingsCommand extends AbstractCommand {

	private final Settings _settings;
	
	public UpdateSettingsCommand(Context context, Settings settings) {
		super(context);
		_settings = settings;
	}

	@Override
	protected void doExecute() {
		final SQLiteDatabase db = getDB();
		final ContentValues initialValues = new ContentValues();		
		// ContentValues only takes plain values, so the notifications object is reduced to its
		// value here.
		initialValues.put("NOTIFICATIONS", _settings.getNotifications().getValue());
		initialValues.put("DATE_FORMAT", _settings.getDateFormat());
		initialValues.put("IS_RATED", _settings.isRated() ? 1 : 0);
		initialValues.put("IS_OTHER_APP_INSTALLED", _settings.isOtherAppInstalled() ? 1 : 0);
		initialValues.put("IS_SHARED", _settings.isShared() ? 1 : 0);
		initialValues.put("IS_DEMANDED", _settings.isIdDemanded() ? 1 : 0);
		// Without a language, LANGUAGE_ID is left out of the update, so the value already in the
		// row stays as it was.
		if (_settings.getLanguage() != null)
			initialValues.put("LANGUAGE_ID", _settings.getLanguage().getId());		
		initialValues.put("FULL_APP_PRICE", _settings.getFullAppPrice());
		initialValues.put("APP_VERSION", _settings.getAppVersion());
		initialValues.put("IS_NEW_VERSION_NOTIFIED", _settings.isNewVersionNotified() ? 1 : 0);
		initialValues.put("LAST_NEWS_CODE", _settings.getLastNewsCode());
		initialValues.put("CAN_COLLECT_ERRORS", _settings.isCanCollectErrors() ? 1 : 0);
		initialValues.put("FACEBOOK_ID", _settings.getFacebookId());
		// Update only: if no row matches the where clause, nothing is written.
		db.update("SETTINGS",
				initialValues,
				"INTENAL_ID=1",
				null);
	}
}
