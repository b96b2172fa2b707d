/*
 * Shared server base path, plus the timeout that each request task applies to both connecting and
 * reading.
 */
package com.rendalio.tickers.server.rest;

public class Consts {

	public static final String SERVER_ROOT_PATH = "http://www.tickers-server.example/Apps/Tickers/Services/";
	
    public static final int TIMEOUT_MILLISEC = 5000;  // 5 seconds

}
