/*
 * Joins the toString text of every list element, with no separators, inside curly braces.
 */
package com.rendalio.tickers.utils;

import java.util.List;

public class CommonUtils {

	public static String toString(List<? extends Object> objects){
		String result = "{";
		for (Object object : objects) {
			result	+= object.toString();
		}
		result += "}";
		return result;
	}
}
