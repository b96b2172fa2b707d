package com.rendalio.tickers.db.model;

/**
 * A row of the CATEGORIES table, which tickers, markers and texts point to by CATEGORY_ID.
 */
public class Category {

	private final int _id;
	private final String _name;

	public Category(int id, String name) {
		this._id = id;
		this._name = name;
	}

	public int getId() {
		return _id;
	}

	@Override
	public String toString() {
		return String.format("[id=%d,name=%s]", _id, _name);
	}

}
