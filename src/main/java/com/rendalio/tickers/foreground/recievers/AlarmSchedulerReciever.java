package com.rendalio.tickers.foreground.recievers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rendalio.tickers.helpers.Logger;
import com.rendalio.tickers.widget.WidgetProvider;

import java.util.Calendar;

/**
 * the broadcast sets up (or cancels) a daily alarm that updates the widget.
 * 
 */
public class AlarmSchedulerReciever extends BroadcastReceiver {

	public final static String ALARM_SCHEDULER_SETUP_KEY = "ALARM_SCHEDULER_SETUP_KEY";
	public final static boolean ALARM_SCHEDULER_START = true;
	public final static boolean ALARM_SCHEDULER_STOP = false;
	
	public final static String ALARM_SCHEDULER_BROADCAST = "com.rendalio.tickers.ALARM_SCHEDULER";

	private static final int WIDGET_BROADCAST_REQUEST_CODE = 100004;
	
	@Override
	public void onReceive (Context context, Intent intent)
	{
		Logger.logEntering(AlarmSchedulerReciever.class, "onReceive(Context context, Intent intent)");

		boolean doSetup = intent.getBooleanExtra (ALARM_SCHEDULER_SETUP_KEY, ALARM_SCHEDULER_START);
		Logger.logInfo(AlarmSchedulerReciever.class, "doSetup(true=start,false=stop)=" + Boolean.toString(doSetup));
		
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

    	/** We setup a daily alarm that will do an update every day at midnight */
		Calendar calendar = Calendar.getInstance(); 
		// We want to start from now
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Set at midnight
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		// 5 seconds past midnight
		calendar.set(Calendar.SECOND, 5); 
				
		/*
		 * Create an Intent to broadcast to the WidgetProvider from the Alarm.
		 */
		Intent widgetIntent = new Intent(context.getApplicationContext(), WidgetProvider.class);
		widgetIntent.setAction("com.rendalio.tickers.WIDGET_UPDATE");

		PendingIntent pendingWidgetIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
				                                                       WIDGET_BROADCAST_REQUEST_CODE,
				                                                       widgetIntent, 0);
		
		if (doSetup)
		{
			// Setup and start the alarm manager
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
					                  AlarmManager.INTERVAL_DAY, pendingWidgetIntent);
		}
		else
		{
			// Stop the alarm manager
			alarmManager.cancel(pendingWidgetIntent);			
		}

		Logger.logExeting(AlarmSchedulerReciever.class, "onReceive(Context context, Intent intent)");
	}
}
