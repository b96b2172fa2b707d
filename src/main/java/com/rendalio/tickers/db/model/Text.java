/*
 * Describes a text template by id, pattern, string resource id and optional category. It can be
 * built from explicit values or from a TextsEnum entry, which leaves the category null.
 */
package com.rendalio.tickers.db.model;

import android.content.Context;

import com.rendalio.tickers.db.model.enums.TextsEnum;

import java.util.Locale;

public class Text {
	
	private final int mId;
	private final String mTextPattern;
	private final int mResourceStringId;
	private final Category mCategory;
	
	public Text(int id, String textPattern, int resourceStringId, Category category){
		this.mId = id;
		this.mTextPattern = textPattern;
		this.mResourceStringId = resourceStringId;
		this.mCategory = category;		
	}
	
	public Text(TextsEnum textsEnum){
		this.mId = textsEnum.getId();
		this.mTextPattern = textsEnum.getPattern();
		this.mResourceStringId = textsEnum.getResourceStringId();
		this.mCategory = null;
	}
	
	public int getId(){
		return mId;
	}
	
	public String getTextPattern(Context context){
		// A resource id of -1 yields an empty string, skipping both the pattern and the resource
		// lookup.
		if (mResourceStringId == -1)
			return "";
		// Otherwise the pattern and the resolved string are joined by one space, so "Hi" and
		// "there" give "Hi there".
		return mTextPattern + " " + context.getResources().getString(mResourceStringId);
	}
	
	public Category getCategory(){
		return mCategory;
	}
	
	@Override
	public String toString() {
		// String.valueOf prints "null" for enum-built texts instead of throwing.
		return String.format(Locale.US, "[id=%d,textPattern=%s,category=%s]",
				mId, mTextPattern, String.valueOf(mCategory));
	}

}
