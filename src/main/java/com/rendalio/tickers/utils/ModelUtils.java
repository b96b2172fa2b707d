/*
 * Provides linear-search lookups that return the first model in a list whose id matches, or null
 * when none does. It also has two list helpers: one keeps the news after a given code, the other
 * converts day/pixel anchors to and from a "days:pixels;days:pixels" string. The two
 * parseDaysPixels overloads undo each other for well-formed input, so anchors can be stored as
 * text and rebuilt in the same order.
 */
package com.rendalio.tickers.utils;

import com.rendalio.tickers.db.model.Category;
import com.rendalio.tickers.db.model.DaysPixels;
import com.rendalio.tickers.db.model.Language;
import com.rendalio.tickers.db.model.Marker;
import com.rendalio.tickers.db.model.News;
import com.rendalio.tickers.db.model.Product;
import com.rendalio.tickers.db.model.Text;
import com.rendalio.tickers.db.model.Theme;
import com.rendalio.tickers.db.model.Ticker;
import com.rendalio.tickers.db.model.Widget;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ModelUtils {
	
	/**
	 * Each getXById scans the whole list in order, so with duplicate ids the first one wins;
	 * passing a null list throws.
	 */
	public static Category getCategoryById(int id, List<Category> categories){
		for (Category category : categories) {
			if(category.getId() == id){
				return category;
			}
		}
		return null;
	}

	public static Ticker getTickerById(int id, List<Ticker> listOfTickers){
		for (Ticker ticker : listOfTickers) {
			if(ticker.getId() == id){
				return ticker;
			}
		}
		return null;
	}

    public static Marker getMarkerById(int id, List<Marker> markers){
        for (Marker marker : markers) {
            if(marker.getId() == id){
                return marker;
            }
        }
        return null;
    }

    public static Text getTextById(int id, List<Text> texts){
        for (Text text : texts) {
            if(text.getId() == id){
                return text;
            }
        }
        return null;
    }
	
	public static Language getLanguageById(int id, List<Language> languages){
		for (Language language : languages) {
			if(language.getId() == id){
				return language;
			}
		}
		return null;
	}
	
	public static Theme getThemeById(int id, List<Theme> themes){
		for (Theme theme : themes) {
			if(theme.getId() == id){
				return theme;
			}
		}
		return null;
	}
	
	public static Widget getWidgetById(int widgetId, List<Widget> allWidgets){
		for (Widget widget : allWidgets) {
			if(widget.getId() == widgetId){
				return widget;
			}
		}
		return null;
	}
	
	/**
	 * Product ids are strings compared with equals, so a null productId never matches.
	 */
	public static Product getProductById(String productId, List<Product> products){
		for (Product product : products) {
			if(product.getId().equals(productId)){
				return product;
			}
		}
		return null;
	}


	/**
	 * Keeps only the news after the last item whose code matches, because every match clears what
	 * was gathered so far. Codes 1,2,3,2,5 with code 2 yield only the item with code 5. With no
	 * match, the whole list comes back as a new list.
	 */
	public static List<News> getNewsStartingFromNewsCode(List<News> fullNews, int code) {
		List<News> partNews = new ArrayList<>();
		for (News news : fullNews) {
			if(news.getCode() == code){
				partNews.clear();
				continue;
			}
			else{
				partNews.add(news);
			}
		}
		return partNews;
	}

	/**
	 * Splits on ";" and then on ":". "0:0;10:50" gives anchors (0,0) and (10,50), and an empty
	 * string gives an empty list. An entry without ":" or with non-numeric parts throws.
	 */
	public static List<DaysPixels> parseDaysPixels(String daysString){
		List<DaysPixels> daysPixels = new ArrayList<>();
		final StringTokenizer stringTokenizer = new StringTokenizer(daysString, ";");
		while(stringTokenizer.hasMoreElements()){						
			final String dayPixels = (String) stringTokenizer.nextElement();							
			DaysPixels daysPixel;
			final String [] dayPixelsArray = dayPixels.split(":");						
			final int days = Integer.valueOf(dayPixelsArray[0]);
			final int pixels = Integer.valueOf(dayPixelsArray[1]);
			daysPixel = new DaysPixels(days, pixels);
			daysPixels.add(daysPixel);
		}
		return daysPixels;
	}
	
	public static String parseDaysPixels(List<DaysPixels> daysPixels){
		String daysPixelsStr = "";
		for (DaysPixels daysPixel : daysPixels) {
			// Each entry gets a leading ";" and the first one is cut off below, so (0,0),(10,50)
			// becomes "0:0;10:50" and an empty list gives "".
			daysPixelsStr += ";" + daysPixel.getDays() + ":" + daysPixel.getPixels();
		}
		return daysPixelsStr.length()>0 ? (String) daysPixelsStr.subSequence(1, daysPixelsStr.length()) : "";
	}
}
