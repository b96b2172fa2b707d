/*
 * Decodes an image resource on a background thread and shows it in an ImageView on the UI thread.
 * execute takes the resource ID as an Integer first and the target ImageView second;
 * doInBackground passes the decoded bitmap and that view to publishProgress, and onProgressUpdate,
 * which runs on the UI thread, sets the image.
 */
package com.rendalio.tickers.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

public class SetImageTask extends AsyncTask<Object, Object, Void>
{
	private Context _context;
	
	public SetImageTask(Context context)
	{
		_context = context;
	}
	
	@Override
	protected Void doInBackground(Object... params) {
		int resourceId = (Integer) params[0];
		
		Bitmap bitmap = BitmapFactory.decodeResource(_context.getResources(), resourceId);
		
		publishProgress(
			bitmap,
			params[1]);

		return null;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		Bitmap bitmap = (Bitmap) values[0];
		
		ImageView view = ((ImageView)values[1]);
		view.setImageBitmap(bitmap);
	}
}
