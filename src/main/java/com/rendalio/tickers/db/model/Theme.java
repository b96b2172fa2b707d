/*
 * Holds a theme's fixed id plus mutable colors, fonts and background resource name. New themes
 * start with BLUE colors and BASIC fonts, while the background name stays null until set.
 */
package com.rendalio.tickers.db.model;

import com.rendalio.tickers.db.model.enums.ColorsEnum;
import com.rendalio.tickers.db.model.enums.FontsEnum;

public class Theme {

	private final int _id;
	private ColorsEnum _colors;
	private FontsEnum _fonts;
	private String _backgroundResourceName;
	
	public Theme(int id) {
		this._id = id;
		_colors = ColorsEnum.BLUE;
		_fonts = FontsEnum.BASIC;
	}

	public int getId() {
		return _id;
	}
	
	public ColorsEnum getColors() {
		return _colors;
	}

	public void setColors(ColorsEnum colors) {
		this._colors = colors;
	}

	public FontsEnum getFonts() {
		return _fonts;
	}

	public void setFonts(FontsEnum fonts) {
		this._fonts = fonts;
	}

	public String getBackgroundResourceName() {
		return _backgroundResourceName;
	}

	public void setBackgroundResourceName(String backgroundResourceName) {
		this._backgroundResourceName = backgroundResourceName;
	}

	@Override
	public String toString() {
		// Prints the colors' getValue and the fonts' getName, so setting either to null makes
		// toString throw.
		return String
				.format("[id=%d,color=%s,font=%s,backgroundResourceName=%s]",
						_id, _colors.getValue(), _fonts.getName(), _backgroundResourceName);
	}
	
}
