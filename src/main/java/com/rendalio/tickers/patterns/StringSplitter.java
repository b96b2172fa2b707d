package com.rendalio.tickers.patterns;

/*
 * The purpose of this class is to take in a string and identify tickers' patterns in it,
 * after finding the pattern it will split the string into parsts  
 */
public class StringSplitter {

	public static String[] split (String data)
	{
		String regex = "[<>]";

		// Split 
		return data.split(regex);
	}
}
