/*
 * Fetches the list of app versions on a background thread and hands it to a listener. execute
 * sends a POST and walks every entry of the "posts" array. Each entry's "post" text is parsed as
 * JSON, and its Code and Description become one AppVersion, kept in server order. Failures are
 * stored in _error, and onPostExecute reports either that error or the collected list.
 */
package com.rendalio.tickers.server.rest;

import android.os.AsyncTask;

import com.rendalio.tickers.server.domain.AppVersion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

public class GetLastAppVersionTask extends AsyncTask<Void, Void, List<AppVersion>>{

	private static final String SERVICE = "GetLatestAppVersion.php";
	
	private final OnTaskFinishListener _finishListener;
	/**
	 * Filled by execute and returned from doInBackground; it may already hold entries parsed
	 * before a failure.
	 */
	private List<AppVersion> _appVersion;
	private Throwable _error;
	
	
	public GetLastAppVersionTask (OnTaskFinishListener finishListener)
	{
		_finishListener = finishListener;
		// Starts empty, so an empty posts array yields an empty list rather than null.
		_appVersion = new ArrayList<AppVersion>();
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

				// A missing Code or Description field throws, ending the loop and leaving the
				// entries added so far in the list.
				for (int i=0 ; i < jArray.length() ; i++)
				{
					JSONObject j_obj = jArray.getJSONObject (i);
					String post = j_obj.getString("post");
					
					JSONObject jObject = new JSONObject (post);					
				
					String code = jObject.getString("Code");
					String description = jObject.getString("Description");
					
					_appVersion.add (new AppVersion (code, description));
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
			finally
			{
				// Runs whether the request and parsing succeed or fail, and releases the client's
				// connections.
				httpclient.getConnectionManager().shutdown();
			}
		}
		catch (Throwable t)
		{
			// JSON errors skip the inner IOException catches, pass through the finally block
			// above, and are stored here.
			_error = t;
		}
	}
	
	
	@Override
	protected List<AppVersion> doInBackground(Void... param) {
		execute();
		return _appVersion;
	}
	
	@Override
	protected void onPostExecute(List<AppVersion> appVersion) {	
		if (_error != null) {
			_finishListener.onError(_error);
		} else {
			// Called only when no error was recorded, so the list holds every post the server
			// returned.
			_finishListener.onFinish(appVersion);
		}
	}
}
