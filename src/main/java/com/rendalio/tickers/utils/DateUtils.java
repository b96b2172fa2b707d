/*
 * Formats and parses dates, and turns a due date into countdown progress. getPassedDays sets both
 * dates to 00:00:01 and counts how many days of a span have passed. getPassedPercentage then maps
 * that day count onto a pixel position using day/pixel anchor points, interpolating between
 * anchors. getWeekPlusDays splits a day count into whole weeks and a remainder.
 */
package com.rendalio.tickers.utils;

import android.annotation.SuppressLint;

import com.rendalio.tickers.db.model.DaysPixels;
import com.rendalio.tickers.helpers.Logger;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

    public static final String DEFAULT_FORMAT = "yyyy-MM-dd";

	public static final String FULL_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String getString(final Date date) {
		return getString(date, DEFAULT_FORMAT);
	}

	public static String getString(final Date date, String format) {
		final Format formatter = new SimpleDateFormat(format);
		final String result = formatter.format(date);
		return result;
	}
	
	/**
	 * Returns null instead of throwing when the text does not match yyyy-MM-dd; the parse error is
	 * only logged.
	 */
	public static Date getDate(final String string) {
		Date result = null;
	
		try {
			result = getDate(string, DEFAULT_FORMAT);
		} catch (ParseException e) {
            Logger.logError(DateUtils.class, "Bad format", e);
        }
		return result;
	}
	
	public static Date getDate(final String string, final String format) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		final Date result = formatter.parse(string);
		return result;
	}
	
	public static Date getNowDate(){
		return Calendar.getInstance().getTime();
	}
	
	/**
	 * Sets the time to 00:00:01, the same time getPassedDays applies, so dates from both compare
	 * by calendar day.
	 */
	public static Date getNowDatePlusDays(int numOfPlusDays){			
		Calendar c = Calendar.getInstance();   // this takes current date
		c.setTime(DateUtils.getNowDate()); 
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 1);
		c.set(Calendar.MILLISECOND, 0);	    
		c.add(Calendar.DAY_OF_MONTH, numOfPlusDays);
		return c.getTime();
	}
	
	public static int getPassedDays(Date dueDate, int sumOfDays){
		return getPassedDays(getNowDate(), dueDate, sumOfDays);
	}
	
	/**
	 * Walks the anchors in list order, which must ascend by days. Earlier anchors become prev, an
	 * exact match returns its pixel share at once, and the first later anchor becomes next.
	 * Example with anchors 0:0, 10:50, 20:150 and sumOfPixels 200: passedDays 10 gives 50*100/200
	 * = 25.
	 */
	public static int getPassedPercentage(int passedDays, int sumOfDays, List<DaysPixels> daysPixelsList, int sumOfPixels, boolean isTablet){
		DaysPixels daysPixelsPrev = null;
		DaysPixels daysPixelsNext = null;
		
		for (DaysPixels daysPixels : daysPixelsList) {
			if(passedDays > daysPixels.getDays()){
				daysPixelsPrev = daysPixels;
			}
			else if(passedDays == daysPixels.getDays()){
				int percentage = Math.round((float) (daysPixels.getPixels() * 100)/sumOfPixels);
				if(percentage>100){
					percentage = 100;
				}
				return percentage;
				
				
			}
			else{
				daysPixelsNext = daysPixels;
				break;
			}
		}
				
		int result;
		
		// interpolate the pixel position between the surrounding blocks
		if(daysPixelsPrev!=null && daysPixelsNext!=null){
			// Needs an anchor on each side. If passedDays is below the first anchor or above the
			// last, or the list is empty, the else branch yields 0.
			int diffPixels = daysPixelsNext.getPixels() - daysPixelsPrev.getPixels();
			Logger.logInfo(DateUtils.class, "diffPixels=" + diffPixels);
			int diffDays = daysPixelsNext.getDays() - daysPixelsPrev.getDays();
			Logger.logInfo(DateUtils.class, "diffDays=" + diffDays);
			
			// Integer division makes the pixels-per-day step a whole number. For passedDays 15
			// with the anchors above, 100/10 = 10, times 15-10 = 5, gives 50. That makes 50+50 =
			// 100 pixels, and 100*100/200 = 50 percent.
			int numOfPixelsRelativeToStartBlock = (diffPixels/diffDays) * (passedDays - daysPixelsPrev.getDays());
			Logger.logInfo(DateUtils.class, "numOfPixelsRelativeToStartBlock=" + numOfPixelsRelativeToStartBlock);
			int numberOfPixelsFromBeginning = daysPixelsPrev.getPixels() + numOfPixelsRelativeToStartBlock;
			Logger.logInfo(DateUtils.class, "numberOfPixelsFromBeginning=" + numberOfPixelsFromBeginning);
			
			result = (Math.round((float) (numberOfPixelsFromBeginning * 100)/sumOfPixels));
			if(result>100){
				result = 100;
			}
		}
		else{
			Logger.logWarning(DateUtils.class, "Something wrong with calculation");
			result = 0;
		}
		return result;
	}
	
	/**
	 * Compares year, month and day of month in the default time zone, ignoring the time of day.
	 */
	public static boolean isTheDateIsToday(Date date){
		Date now = getNowDate();
		return now.getYear() == date.getYear()
				&& now.getMonth() == date.getMonth()
				&& now.getDate() == date.getDate(); 
	}
	
	public static int getPassedDays(Date dateNow, Date dueDate, int sumOfDays){
		// Starts at sumOfDays, which is the value kept when the due date is already before today.
		int result = sumOfDays;
		
		Calendar now = Calendar.getInstance();
		now.setTime(dateNow);
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 1);
		now.set(Calendar.MILLISECOND, 0);
				
		Calendar future = Calendar.getInstance();
		future.setTime(dueDate);
		future.set(Calendar.HOUR_OF_DAY, 0);
        future.set(Calendar.MINUTE, 0);
        future.set(Calendar.SECOND, 1);
        future.set(Calendar.MILLISECOND, 0);
        
		// Both calendars sit at 00:00:01, so a due date of today compares as 0 and counts as zero
		// days remaining.
		final int res = future.compareTo(now);
		if(res==1 || res==0){
			
			float diffMilis = (future.getTimeInMillis() - now.getTimeInMillis());						
			// Rounding absorbs days that are an hour shorter or longer around daylight saving
			// changes. Example with sumOfDays 30: due in 10 days gives 20, and due in 40 days
			// gives 0.
			float diffDays = diffMilis / (24 * 60 * 60 * 1000);
						
			final int tillDueDate = Math.round(diffDays);
			if(tillDueDate > sumOfDays){
				result = 0;
			}
			else{
				result = sumOfDays - tillDueDate;
			}

		}
		return result;
	}
	
	public static class WeekDays{
		public int weeks;
		public int days;
		
		public WeekDays(int weeks, int days) {
			this.weeks = weeks;
			this.days = days;
		}
	}
	
	public static WeekDays getWeekPlusDays(int overallDays){
		// overallDays/7 is already integer division, so 17 gives 2 weeks and 3 days.
		int weeks = (int) Math.floor(overallDays/7);
		int days = overallDays - weeks*7;
		return new WeekDays(weeks, days);
	}
}
