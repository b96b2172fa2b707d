/*
 * Looks up one promo code on the server from a background thread and reports what it finds to a
 * listener. The code given to the constructor is appended to the query string. execute parses the
 * first "posts" entry, whose "post" field is nested JSON text, into a PromoCodeInfo. Exceptions go
 * to _error, and onPostExecute calls onError or onFinish.
 */
package com.rendalio.tickers.server.rest;

import android.os.AsyncTask;

import com.rendalio.tickers.server.domain.PromoCodeInfo;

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

public class GetPromoCodeInfoTask extends AsyncTask<Void, Void, PromoCodeInfo>{

	private static final String SERVICE = "GetPromoCodeInfo.php";
	
	private final OnTaskFinishListener _finishListener;
	/**
	 * Stays null when the server returns an empty posts array, and null is then what onFinish
	 * receives.
	 */
	private PromoCodeInfo _promoCodeInfo = null;
	private Throwable _error;
	/**
	 * Sent as its decimal value in the promo query parameter.
	 */
	private final int _promoCode;
	
	
	public GetPromoCodeInfoTask (OnTaskFinishListener finishListener, int promoCode)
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

			try
			{
				// Handler returning the response body as a string
				ResponseHandler<String> responseHandler = new BasicResponseHandler();

				// Execute the request
				String responseBody = httpclient.execute(httppost, responseHandler);
				JSONObject json = new JSONObject (responseBody);

				JSONArray jArray = json.getJSONArray ("posts");

				// An empty result is not treated as an error; the listener simply gets null.
				if(jArray.length() > 0)
				{
					JSONObject j_obj = jArray.getJSONObject (0);
					String post = j_obj.getString("post");
	
					JSONObject jObject = new JSONObject (post);
					int code = jObject.getInt("code");
					int numOfKeys = jObject.getInt("keys_num");
					// Sent as an integer: only 1 counts as used, and any other value, including 0,
					// counts as unused.
					int isUsed = jObject.getInt("is_used");
					
					_promoCodeInfo = new PromoCodeInfo (code, numOfKeys, isUsed == 1);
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
			// JSON errors such as a missing keys_num field bypass the inner catches and are stored
			// here.
			_error = t;
		}
	}
	
	
	@Override
	protected PromoCodeInfo doInBackground(Void... arg0) {
		execute();
		return _promoCodeInfo;
	}
	
	@Override
	protected void onPostExecute(PromoCodeInfo promoCodeInfo) {	
		if (_error != null) {
			_finishListener.onError(_error);
		} else {
			// promoCodeInfo may be null without any error, so listeners must check for null
			// themselves.
			_finishListener.onFinish(promoCodeInfo);
		}
	}
}
