package com.rendalio.tickers.ui;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.rendalio.tickers.common.SharedObject;

/**
 * Reads the device wallpaper through SharedObject.context, so it must be set first.
 */
public class BackgroundUtil {

	public interface OnWallpaperReady {
		public void onReady(Bitmap bitmap);
	}

	/**
	 * Calls the listener on the calling thread; it is not called when the device has no wallpaper
	 * drawable.
	 */
	public static void getWallpaper(OnWallpaperReady listener) {
		Drawable wallpaper = WallpaperManager.getInstance(SharedObject.context).getDrawable();
		if (wallpaper != null) {
			listener.onReady(LayoutsProvider.drawableToBitmap(wallpaper));
		}
	}
}
