/*
 * Expands a template: StringSplitter supplies its pattern names, and each "<name>" occurrence is
 * replaced with the value PatternResolver gives for the due date and date format.
 */
package com.rendalio.tickers.utils;

import com.rendalio.tickers.patterns.PatternResolver;
import com.rendalio.tickers.patterns.StringSplitter;

import java.util.Date;

public class PatternUtils {
    public static String getText(String textWithPatterns, Date dueDate, String dateFormat){
        String finalString = textWithPatterns;
        String[] patterns = StringSplitter.split(textWithPatterns);
        for(String pattern : patterns){
            String value = PatternResolver.resolvePattern(pattern, dueDate, dateFormat);
            finalString = finalString.replace("<" + pattern + ">", value);
        }
        return finalString;
    }
}
