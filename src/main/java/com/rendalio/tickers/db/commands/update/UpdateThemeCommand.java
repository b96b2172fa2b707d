/*
 * Stores a theme into the THEMES row chosen by the where clause: the colour set by its value, the
 * font by its name, and the background by its resource name.
 */
package com.rendalio.tickers.db.commands.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.Theme;

public class UpdateThemeCommand extends AbstractCommand {

	private final Theme _theme;

	public UpdateThemeCommand(Context context, Theme theme) {
		super(context);
		_theme = theme;
	}

	@Override
	protected void doExecute() {
		final SQLiteDatabase db = getDB();
		final ContentValues initialValues = new ContentValues();
		// Only these three columns change; the rest of the row keeps its stored values.
		initialValues.put("COLOR", _theme.getColors().getValue());
		initialValues.put("FONT_NAME", _theme.getFonts().getName());
		initialValues.put("BACKGROUN_RESOURE_NAME", _theme.getBackgroundResourceName());
		db.update("THEMES",
				initialValues,
				"INTENAL_ID=1",
				null);		
	}

}
