/*
 * Renders a widget's ticker image with a marker bitmap drawn over it at a position derived from a
 * due date, and offers small resource and pixel helpers. Resources come from the shared context in
 * SharedObject, which must be set before any method here runs. getTickerBitmap decodes both
 * images, copies the ticker onto a fresh ARGB bitmap, scales the marker to fit inside the padding,
 * and places its center at the percentage from DateUtils. px converts dp sizes with the display
 * density and is used for both the marker size and its vertical offset.
 */
package com.rendalio.tickers.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.rendalio.tickers.common.SharedObject;
import com.rendalio.tickers.db.model.Marker;
import com.rendalio.tickers.db.model.Ticker;
import com.rendalio.tickers.db.model.Widget;
import com.rendalio.tickers.helpers.AppGlobalProperties;
import com.rendalio.tickers.utils.DateUtils;

import java.util.Date;

public class LayoutsProvider
{
	private static Resources getResources() {
		return SharedObject.context.getResources(); 
	}

	/**
	 * getIdentifier returns 0 when no layout with that name exists in the given package.
	 */
	public static int getResourceLayoutId(String resourceName, Context _context) {
		return  getResources().getIdentifier(resourceName, "layout", _context.getPackageName());
	}
	
	/**
	 * Unpacks the widget's due date, ticker, marker and marker size; the size is used as the
	 * padding around the marker.
	 */
	public static Bitmap getTickerBitmap(Widget widget)
	{
		return getTickerBitmap(
				widget.getDueDate(), 
				widget.getTicker(), 
				widget.getMarker(), 
				widget.getMarkerSize());
	}
	
	public static Bitmap getTickerBitmap(
			Date dueDate, 
			Ticker ticker,
			Marker marker,
			int markerPadding)
	{
        Bitmap tickerBitmap = BitmapFactory.decodeResource(
        		getResources(), 
        		ticker.getResourceId());

        Bitmap markerBitmap = BitmapFactory.decodeResource(
        		getResources(),
        		marker.getResourceId());
        
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        
        Bitmap resultBitmap = Bitmap.createBitmap(
        		tickerBitmap.getWidth(), 
        		tickerBitmap.getHeight(), 
        		Bitmap.Config.ARGB_8888);
 
        Canvas tempCanvas = new Canvas(resultBitmap);
        tempCanvas.drawBitmap(
        		tickerBitmap, 
        		0, 
        		0, 
        		paint);
        
        // The marker fills the ticker height minus a padding above and below. Example: height 100
        // px, padding 15 dp at density 2 gives px(30) = 60, so the marker is 40 px tall.
        int markerPx = (tickerBitmap.getHeight()) - px(markerPadding * 2);

        // Width keeps the marker's aspect ratio: a 50x100 marker scaled to 40 px tall becomes
        // 40*50/100 = 20 px wide.
        markerBitmap = Bitmap.createScaledBitmap(
        		markerBitmap, 
        		markerPx * markerBitmap.getWidth() / markerBitmap.getHeight(), 
        		markerPx, 
        		false);
        
        int passedPercentage;
        
        // With a due date, the position comes from the days passed out of TICKER_SUM_OF_DAYS,
        // mapped through the ticker's own day pixels; without one the marker sits at the middle.
        if (dueDate != null) {
        	int passedDays = DateUtils.getPassedDays(dueDate, AppGlobalProperties.TICKER_SUM_OF_DAYS);
	        passedPercentage = DateUtils.getPassedPercentage(
	        		passedDays,  
	        		AppGlobalProperties.TICKER_SUM_OF_DAYS, 
	        		ticker.getDaysPixels(), 
	        		AppGlobalProperties.TICKER_PIXELS_WIDTH, 
	        		false);
        }
        else {
        	passedPercentage = 50;
        }
        
        // Centers the marker on the computed point. Example: ticker 200 px wide at 50% gives 100,
        // minus 20/2 = 10, so x = 90. The half width uses integer division.
        float x = 
        		tickerBitmap.getWidth() * passedPercentage / 100.0F
        		- 
        		markerBitmap.getWidth() / 2;
        
        // The top offset equals the padding, so the marker sits with equal space above and below:
        // 30 + 40 + 30 = 100 in the example.
        tempCanvas.drawBitmap(
        		markerBitmap, 
        		x,  
        		px(markerPadding), 
        		paint);
		
		return resultBitmap;
	}
	
	/**
	 * The result is truncated toward zero by the int cast, so 15 dp at density 1.5 gives 22 px,
	 * not 23.
	 */
	public static int px(int dp) {
		final float scale = getResources().getDisplayMetrics().density;
	    return  (int)(dp * scale);
	}
	
	public static Bitmap drawableToBitmap (Drawable drawable) {
	    Bitmap bitmap;

	    // A BitmapDrawable hands back its own bitmap rather than a new one; any other drawable is
	    // drawn into a new bitmap the size of its intrinsic width and height.
	    if (drawable instanceof BitmapDrawable) {
	        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
	        bitmap = bitmapDrawable.getBitmap();
	    } else {
	        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(bitmap);
	        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	        drawable.draw(canvas);
	    }

	    return bitmap;
	}
}
