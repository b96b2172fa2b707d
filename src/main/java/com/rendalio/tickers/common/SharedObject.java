/*
 * Static holders for objects that other code reads and writes directly: the context, activity,
 * image loader with its display options, the Facebook wrapper, the controller, ads and stats. Each
 * stays null until some caller assigns it.
 */
package com.rendalio.tickers.common;

import android.app.Activity;
import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendalio.tickers.controller.Controller;
import com.rendalio.tickers.stats.Ads;
import com.rendalio.tickers.stats.Stats;
import com.sromku.simple.fb.SimpleFacebook;

public class SharedObject {

	public static Ads ads;
	public static Stats stats;
	public static Context context;
	public static Activity activity;
	public static ImageLoader imageLoader;
	public static DisplayImageOptions imageOprions;
	/**
	 * Controller dereferences this without a null check, so it must be assigned before any story
	 * is published.
	 */
	public static SimpleFacebook facebook;;
	public static Controller controller;
}
