/*
 * Fetches the full version price on a background thread and hands it to a listener. doInBackground
 * runs execute, which sends a POST, reads the first entry of the "posts" array, parses that
 * entry's "post" field as a second JSON object and stores its "Price". If the array is empty, a
 * default price is stored instead. Any exception is caught and kept in _error, and onPostExecute
 * then calls either onError or onFinish, never both.
 */
package com.rendalio.tickers.server.rest;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetFullVersionPriceTask extends AsyncTask<Void, Void, String>{

	
	private static final String SERVICE = "GetFullVersionPrice.php";
	
	private final OnTaskFinishListener _finishListener;
	private String _price;
	/**
	 * Set by any exception raised in execute; while non-null, onPostExecute reports it instead of
	 * the price.
	 */
	private Throwable _error;
	
	
	public GetFullVersionPriceTask (OnTaskFinishListener finishListener)
	{
		_finishListener = finishListener;
	}

	/**
	 * Runs on the background thread and catches every Throwable, so a failure reaches the caller
	 * only through _error.
	 */
	private void execute()
	{
		try
		{
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, Consts.TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParameters, Consts.TIMEOUT_MILLISEC);

			// Instantiate an HttpClient that can do the post
			HttpClient httpclient = new DefaultHttpClient(httpParameters);

			// Instantiate a POST HTTP method
			String URI = Consts.SERVER_ROOT_PATH + SERVICE + "?pass=YOUR_SERVICE_PASSWORD&format=json";
			HttpPost httppost = new HttpPost (URI);   

			try
			{
				// Handler returning the response body as a string
				ResponseHandler<String> responseHandler = new BasicResponseHandler();

				// Execute the request
				String responseBody = httpclient.execute(httppost, responseHandler);
				JSONObject json = new JSONObject (responseBody);

				JSONArray jArray = json.getJSONArray ("posts");

				// An empty posts array is not treated as an error: the price falls back to "0.99".
				if (jArray.length() > 0)
				{
					JSONObject j_obj = jArray.getJSONObject (0);
					// The post field holds JSON as text, so it has to be parsed a second time
					// before Price can be read.
					String post = j_obj.getString("post");

					JSONObject jObject = new JSONObject (post);					
				
					_price = jObject.getString("Price");
				}
				else
				{
					// The default price
					_price = "0.99";
				}
			}
			catch (ClientProtocolException e)
			{
				_error = e;
			} 
			catch (IOException e)
			{
				_error = e;
			}
		}
		catch (Throwable t)
		{
			// JSON errors are not IOExceptions, so they skip the inner catches and are stored
			// here.
			_error = t;
		}
	}
	
	
	@Override
	protected String doInBackground(Void... arg0) {
		execute();
		// Null when execute failed before _price was assigned.
		return _price;
	}
	
	@Override
	protected void onPostExecute(String price) {	
		if (_error != null) {
			_finishListener.onError(_error);
		} else {
			_finishListener.onFinish(price);
		}
	}
}
