/*
 * Static logging entry points that take the calling class and a message; every method body is
 * empty, so a call has no effect and nothing is written anywhere.
 */
package com.rendalio.tickers.helpers;

public class Logger {

	private static enum LogType
	{
		INFO,
		WARNING,
		ERROR,
		ENTERING,
		EXETING
	}
	
	
	public static <T> void logInfo(Class<T> clazz, String message)
	{
	}

	public static <T> void logWarning(Class<T> clazz, String message)
	{
	}
	
	public static <T> void logError(Class<T> clazz, String message)
	{
	}

	public static <T> void logError(Class<T> clazz, String message, Throwable t)
	{
	}
	
	public static <T> void logEntering(Class<T> clazz, String message)
	{
	}
	
	public static <T> void logExeting(Class<T> clazz, String message)
	{
	}

}
