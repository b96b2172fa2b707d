/*
 * Tells the server that a promo code has been used, on a background thread, and reports only
 * success or failure. The code is sent in the promo query parameter and the response body is
 * discarded. BasicResponseHandler throws for non-2xx responses, so those responses are stored in
 * _error together with network failures.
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

public class UpdatePromoCodeIUsedTask extends AsyncTask<Void, Void, Void>{

	private static final String SERVICE = "UpdatePromoCodeUsed.php";

	private final OnTaskFinishListener _finishListener;
	private final int _promoCode;
	/**
	 * Non-null after any failure in execute; onPostExecute checks it to choose between onError and
	 * onFinish.
	 */
	private Throwable _error;


	public UpdatePromoCodeIUsedTask (OnTaskFinishListener finishListener, int promoCode)
	{
		_finishListener = finishListener;
		_promoCode = promoCode;
	}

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
			String URI = Consts.SERVER_ROOT_PATH + SERVICE + "?pass=YOUR_SERVICE_PASSWORD&format=json&promo="+_promoCode;
			HttpPost httppost = new HttpPost (URI);   

			// The handler is used only for its status check, since the returned body is ignored.
			try
			{
				// Handler returning the response body as a string
				ResponseHandler<String> responseHandler = new BasicResponseHandler();

				// Execute the request
				httpclient.execute(httppost, responseHandler);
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
			// Catches anything the inner catches miss, such as runtime exceptions from building
			// the client or the request.
			_error = t;
		}
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		execute();
		// There is no result to return; the outcome is carried by _error.
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {	
		if (_error != null) {
			_finishListener.onError(_error);
		} else {
			// Success carries no data, so onFinish always receives null here.
			_finishListener.onFinish(null);
		}
	}
}
