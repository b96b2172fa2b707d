/*
 * Reads the first THEMES row into a Theme, mapping the stored color and font names to ColorsEnum
 * and FontsEnum and keeping the background resource name as text. The Theme is created only when a
 * row exists, so getTheme returns null before execution or when the table is empty.
 */
package com.rendalio.tickers.db.commands.read;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendalio.tickers.db.commands.AbstractCommand;
import com.rendalio.tickers.db.model.Theme;
import com.rendalio.tickers.db.model.enums.ColorsEnum;
import com.rendalio.tickers.db.model.enums.FontsEnum;

public class GetThemeCommand extends AbstractCommand {
	private Theme _theme;

	public GetThemeCommand(Context context) {
		super(context);
	}

	@Override
    protected void doExecute() {
		SQLiteDatabase database = getDB();

		// These column names must match the THEMES schema letter for letter, because
		// getColumnIndexOrThrow throws on any name it cannot find.
		Cursor cursor = database.query(true, "THEMES", 
			new String[] { "INTENAL_ID", "COLOR", "FONT_NAME", "BACKGROUN_RESOURE_NAME" }, 
			null, null, null, null, null, null);

		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();

			int identifierIndex = cursor.getColumnIndexOrThrow("INTENAL_ID");
			int colorIndex = cursor.getColumnIndexOrThrow("COLOR");
			int fontIndex = cursor.getColumnIndexOrThrow("FONT_NAME");
			int backgroundIndex = cursor.getColumnIndexOrThrow("BACKGROUN_RESOURE_NAME");

			int identifier = cursor.getInt(identifierIndex);
			String color = cursor.getString(colorIndex);
			String font = cursor.getString(fontIndex);
			String backgroundResource = cursor.getString(backgroundIndex);

			_theme = new Theme(identifier);
			// Colors and fonts are stored by name and mapped back through each enum's getEnum
			// lookup.
			_theme.setColors(ColorsEnum.getEnum(color));
			_theme.setFonts(FontsEnum.getEnum(font));
			_theme.setBackgroundResourceName(backgroundResource);
		}
		if (cursor != null) cursor.close();
	}

	public Theme getTheme() {
		return _theme;
	}
}
