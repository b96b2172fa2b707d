package com.rendalio.tickers.db.model.enums;

public enum FontsEnum {
	/**
	 * The only font has a null path, so getPath on BASIC returns null.
	 */
	BASIC("basic", null);
	
	private String _path;
	private String _name;
	
	private FontsEnum(String name, String path) {
		_name = name;
		_path = path;
	}
	
	public String getName() {
		return _name;
	}
	
	public String getPath() {
		return _path;
	}
	
	/**
	 * Matches the name exactly, so "basic" returns BASIC and any other string throws.
	 */
	public static FontsEnum getEnum(String name) {
		for (FontsEnum font: FontsEnum.values()) {
			if(font.getName().equals(name)) {
				return font;
			}
		}

		throw new IllegalArgumentException(String.format("Wrong value number:%s", name));
	}
}
