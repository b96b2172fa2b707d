package com.rendalio.tickers.patterns;

import com.rendalio.tickers.helpers.AppGlobalProperties;
import com.rendalio.tickers.utils.DateUtils;

import java.util.Date;

/*
 * Accepts a string containing a pattern and resolves it. In addition, it accepts
 * extra parameters required in order to resolve a pattern. It most cases it may not
 * require any extra parameters.
 */
public class PatternResolver {

	public static String resolvePattern (String pattern, Date date, String dateFormat)
	{
		String result;
		DateUtils.WeekDays days = null;
		
		PatternsEnum patternEnum = PatternsEnum.fromValue("<" + pattern + ">");

		if (patternEnum == null)
		{
			// Result should be the pattern
			result = pattern;
		}
		else
		{
			switch (patternEnum)
			{
				case DAYS_TO_GO:
				case DUE_DATE:
					result = calculateDate(date, dateFormat, patternEnum);
					break;
					
				case PASSED_WEEKS_DAYS:
				case WEEKS_DAYS_TO_GO:
					days = calculateWeeksDays (date, patternEnum);
					result = String.valueOf(days.weeks) + "+" + days.days;
					break;
				
				case SMILEY:
					result = ":)";
					break;

				case PASSED_DAYS:
					result = calculateDate(date, dateFormat, patternEnum);
					break;

				default:
					// Default: do not change or format the pattern
					result = pattern;
			}
		}
		
		return result;
	}
	
	private static String calculateDate (Date date, String dateFormat, PatternsEnum pattern)
	{
		String result;
		int passedDays = 0;
		
		if (pattern == PatternsEnum.DUE_DATE)
		{
			result = DateUtils.getString(date, dateFormat);
		}
		else
		{
			// First calculate the number of passed days
			passedDays = DateUtils.getPassedDays(date, AppGlobalProperties.TICKER_SUM_OF_DAYS);

			// The days to go is simply the delta between what's left to 280 and 
			// the number of passed days
			if (pattern == PatternsEnum.DAYS_TO_GO)
				result = String.valueOf(AppGlobalProperties.TICKER_SUM_OF_DAYS - passedDays); 
			else // if (pattern == PatternsEnum.PASSED_DAYS)
				result = String.valueOf(passedDays);				
		}
		
		return result;
	}
	
	
	private static DateUtils.WeekDays calculateWeeksDays (Date date, PatternsEnum pattern)
	{
		DateUtils.WeekDays weekdays = null;
		int passedDays = 0;
		
		// First calculate the number of passed days
		passedDays = DateUtils.getPassedDays(date, AppGlobalProperties.TICKER_SUM_OF_DAYS);
		
		if (pattern != PatternsEnum.PASSED_WEEKS_DAYS)
		{
			// The days to go is simply the delta between what's left to 280 and 
			// the number of passed days
			passedDays = AppGlobalProperties.TICKER_SUM_OF_DAYS - passedDays; 
		}

		// Convert the days to weekplus days
		weekdays = DateUtils.getWeekPlusDays (passedDays);

		
		return weekdays;
	}
}
