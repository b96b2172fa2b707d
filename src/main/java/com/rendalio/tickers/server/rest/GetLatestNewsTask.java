/*
 * Fetches the latest news entry on a background thread and hands it to a listener as a list.
 * execute sends a POST and reads only the first element of the "posts" array. That element's
 * "post" text is parsed as JSON, and Code, News and Date_news become one News object;
 * DateUtils.getDate converts the date text. Exceptions are stored in _error, and onPostExecute
 * reports either the error or the list.
 */
package com.rendalio.tickers.server.rest;

import android.os.AsyncTask;

import com.rendalio.tickers.db.model.News;
import com.rendalio.tickers.utils.DateUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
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

public class GetLatestNewsTask extends AsyncTask<Void, Void, List<News>>{

	private static final String SERVICE = "GetLatestNews.php";
	
	private final OnTaskFinishListener _finishListener;
	
	private List<News> _news;
	private Throwable _error;
	public GetLatestNewsTask (OnTaskFinishListener finishListener)
	{
		_finishListener = finishListener;
		// Starts empty, so when the server sends no posts the listener receives an empty list, not
		// null.
		_news = new ArrayList<News>();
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

				// Only the first post is used, so the list never holds more than one News item.
				if(jArray.length() > 0)
				{
					JSONObject j_obj = jArray.getJSONObject (0);
					String post = j_obj.getString("post");
	
					JSONObject jObject = new JSONObject (post);
					// getInt throws if Code is missing or not numeric, and that error is then
					// reported through onError.
					int code = jObject.getInt("Code");
					String news = jObject.getString("News");
					Date dateNews = DateUtils.getDate(jObject.getString("Date_news"));
					
					_news.add (new News (code, news, dateNews));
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
			// JSON parsing errors land here because the inner catches only take protocol and IO
			// exceptions.
			_error = t;
		}
	}
	
	
	@Override
	protected List<News> doInBackground(Void... arg0) {
		execute();
		return _news;
	}
	
	@Override
	protected void onPostExecute(List<News> listsNews) {	
		if (_error != null) {
			_finishListener.onError(_error);
		} else {
			// Reached only when _error is null; the list may still be empty.
			_finishListener.onFinish(listsNews);
		}
	}
}
