/*
 * Compares the current time against a fixed cutoff day and reports 1 once the cutoff has passed, 0
 * before it.
 */
package com.rendalio.tickers.db.helpers;

import com.rendalio.tickers.utils.DateUtils;

import java.util.Calendar;

public class KeysHelper {

	public static int isOpen (){
		long today = DateUtils.getNowDate().getTime();
		// Only year, month and day are overridden, so the cutoff keeps the current clock time that
		// getInstance started with.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, 2014);
		cal.set(Calendar.MONTH, Calendar.FEBRUARY);
		cal.set(Calendar.DATE, 1);
		long dateToStopWork = cal.getTime().getTime();
		if(today > dateToStopWork){
			return 1;
		}
		return 0;
	}
	
}
