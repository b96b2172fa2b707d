/*
 * Holds application-wide constants: a debug switch, the version name and code, the
 * shared-preferences file name, ticker sizing, the total day count, a cache path and the database
 * version.
 */
package com.rendalio.tickers.helpers;

public class AppGlobalProperties {

	/**************************************************************************/
    /* IMPORTANT: Remember to change the setting below when you release a new */
    /*            version.												      */
    /**************************************************************************/
	public static final boolean IS_DEBUG = false;
	public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
	
	public static final String FACEBOOK_APP_NAME_SPACE = "YOUR_FACEBOOK_APP_NAMESPACE";	
	public static final String CURRENT_APP_VERSION = "1.3.24";
	public static final int CURRENT_APP_VERSION_CODE = 1324;
	
	public static final String	SHARED_PREFERENCES = "pregnancy";
	public static final int TICKER_PIXELS_WIDTH = 900;
	/**
	 * Total days of a ticker; PatternResolver subtracts the passed days from it to get the days to
	 * go, e.g. 280 - 100 = 180.
	 */
	public static final int TICKER_SUM_OF_DAYS = 280;
	/**
	 * Ends with the version code, so it evaluates to TickersApp/Cache/1324 and changes whenever
	 * that code changes.
	 */
	public static final String CACHE_DIR = "TickersApp/Cache/" + CURRENT_APP_VERSION_CODE;
	public static final int DB_VERSION = 1324;
}
