package com.rendalio.tickers.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.rendalio.tickers.R;
import com.rendalio.tickers.helpers.Logger;

public class NotificationExecutor {

	/*
	 * Notification id used for widget update notifications
	 */
	private static final int WIDGET = 1;
	
	public static void sendWidgetUpdate(Context context, String title, String message, PendingIntent pendingIntent)
	{
		Logger.logEntering(NotificationExecutor.class, "sendWidgetUpdate(Context context, String title, String text, PendingIntent intent)");

		// Get a reference to the NotificationManager, which is what we use to send out android notifications
		NotificationManager notificationMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		// The bitmap for the notification large icon
		Bitmap largeIcon = BitmapFactory.decodeResource (context.getResources(), R.drawable.notif);		

		// Create the NotificationCompat.Builder, which is what we use to define the notification  
		NotificationCompat.Builder notifiBuilder = new NotificationCompat.Builder(context)
			    .setLargeIcon(largeIcon)
			    .setSmallIcon(R.drawable.notif)
			    .setAutoCancel(true)
			    .setContentTitle(title)
			    .setContentText(message)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(pendingIntent);
		
		// Close the old notifications
		notificationMgr.cancelAll();
		
		// Sent the notification
		Notification newNotification = notifiBuilder.build();
		newNotification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
		notificationMgr.notify (WIDGET, newNotification);
	
		Logger.logExeting(NotificationExecutor.class, "sendWidgetUpdate(Context context, String title, String text, PendingIntent intent)");
	}
	
	public static void sendNews(Context context, String title, String message)
	{
	}
}
