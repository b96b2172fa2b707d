/*
 * Sends the SDK's user registration, user update and survey POST requests through one shared
 * Volley queue backed by a disk cache. Each send method builds an anonymous Request: getParams and
 * getHeaders supply form fields and client headers, parseNetworkResponse decodes a 200 body as
 * JSON into an APIResponse, and deliverResponse or deliverError reports to the caller's
 * OnNetworkResponse. User replies also refresh the survey flag in Preferences when the client
 * language is English. The queue and ClientInfo belong to one shared instance, and methods that
 * need a token call onError at once, without queueing, when it is null.
 */
package com.sromku.sdk;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class NetworkProxy implements Response.ErrorListener {

	/**
	 * The base address can be replaced through the sdk.base.url system property; endpoint paths
	 * are appended to it directly, so it must end with a slash.
	 */
	private static final String BASE_URL_1_1 = System.getProperty("sdk.base.url", "https://api.sdk-host.example/1.1/");
	private static final String DEFAULT_CACHE_DIR = "pregnancyhome";
	/**
	 * 25 * 1024 * 1024 = 26,214,400 bytes, the size limit handed to the disk cache.
	 */
	private static final int DEFAULT_DISK_USAGE_BYTES = 25 * 1024 * 1024;

	/**
	 * Request codes passed back through onRespose so that a listener shared by several calls can
	 * tell which request answered.
	 */
	public static final int REQUEST_NEW_USER = 1;
	public static final int REQUEST_UPDATE_USER = 2;
	public static final int REQUEST_SEND_SURVEY = 3;

	private static NetworkProxy mInstance = null;

	private final RequestQueue mRequestQueue;
	private final ClientInfo mClientInfo;

	private NetworkProxy(Context context, ClientInfo clientInfo) {
		mClientInfo = clientInfo;
		mRequestQueue = newRequestQueue(context);
	}

	/**
	 * Callback for one request: onRespose receives decoded data, and for user requests a flag set
	 * when the reply's code is 400 or more; onError covers a null token, a transport failure or a
	 * reply without data.
	 */
	public static interface OnNetworkResponse<T> {

		public void onRespose(T object, int requestCode, boolean hasError);

		public void onError();
	}

	/**
	 * The first call's context and clientInfo are kept; later arguments are ignored.
	 */
	public static NetworkProxy getInstance(Context context, ClientInfo clientInfo) {
		if (mInstance == null) {
			mInstance = new NetworkProxy(context, clientInfo);
		}
		return mInstance;
	}

	private static RequestQueue newRequestQueue(Context context) {
		// get cache dir
		File rootCache = context.getExternalCacheDir();
		// getExternalCacheDir returns null when external storage is unavailable, so the app's
		// internal cache directory is used instead.
		if (rootCache == null) {
			rootCache = context.getCacheDir();
		}
		File cacheDir = new File(rootCache, DEFAULT_CACHE_DIR);
		cacheDir.mkdirs();

		// create network and request queue
		HttpStack stack = new HurlStack();
		Network network = new BasicNetwork(stack);
		Cache diskBasedCache = new DiskBasedCache(cacheDir, DEFAULT_DISK_USAGE_BYTES);
		RequestQueue queue = new RequestQueue(diskBasedCache, network);
		// The queue must be started before requests added to it are dispatched; Volley then
		// delivers parsed results and errors on the main thread.
		queue.start();
		return queue;
	}

	/**
	 * Queues a registration POST and returns at once; the outcome arrives later through
	 * onNetworkResponse with REQUEST_NEW_USER. Unlike updateUser, no token is sent or required.
	 */
	public void registerUser(final Preferences preferences, final int year, final int month,
			final int day, final String location, final String pushToken, final String app, final OnNetworkResponse<User> onNetworkResponse) {

		final String url = BASE_URL_1_1 + "user/new";
		Request<APIResponse<User>> request = new Request<APIResponse<User>>(Method.POST, url, this) {

			@Override
			protected void deliverResponse(APIResponse<User> response) {
				// Only a reply carrying data reaches onRespose. Otherwise onError is called.
				if (response != null && response.data != null) {
					User user = response.data;
					// The survey flag is refreshed only when the client language is "en"; for
					// other languages the stored flag stays as it was.
					if (mClientInfo.lang != null && mClientInfo.lang.equals("en")) {
						validateSurveyTask(preferences, response);
					}
					// A reply code such as 404 gives hasError true, and a missing code counts as
					// success; the user data is delivered in both cases.
					boolean hasError = (response.code != null && response.code >= 400);
					onNetworkResponse.onRespose(user, REQUEST_NEW_USER, hasError);
				} else {
					onNetworkResponse.onError();
				}
			}

			@Override
			public void deliverError(VolleyError error) {
				// super.deliverError forwards to this proxy's onErrorResponse, the ErrorListener
				// given to the constructor, before the caller hears onError.
				super.deliverError(error);
				onNetworkResponse.onError();
			}

			@SuppressWarnings("unchecked")
			@Override
			protected Response<APIResponse<User>> parseNetworkResponse(
					NetworkResponse networkResponse) {

				Response<APIResponse<User>> response = null;

				// Only status 200 is decoded; for any other status null is returned and no
				// APIResponse is built.
				switch (networkResponse.statusCode) {
					case 200:
						// The TypeToken keeps the generic argument User, so Gson decodes the data
						// field as a User instead of a generic map.
						Type type = new TypeToken<APIResponse<User>>() {
						}.getType();
						APIResponse<User> dataResponse = (APIResponse<User>) JsonTool.fromJson(networkResponse.data,
								type);
						// Cache headers from the reply are attached, so Volley's cache may store
						// this response.
						response = Response.success(dataResponse,
								HttpHeaderParser.parseCacheHeaders(networkResponse));
						break;

					default:
						break;
				}

				return response;
			}

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// The due date is sent as eight zero-padded digits; for example year 2015, month 3
				// and day 9 give 20150309.
				params.put("duedate", String.format("%04d%02d%02d", year, month, day));
				params.put("uniqueId", mClientInfo.deviceId);
				params.put("lang", mClientInfo.lang);
				// The field is left out while no push token is stored.
				if (pushToken != null) {
					params.put("pushToken", pushToken);
				}
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// Headers identify the app name and the version from ClientInfo; the location
				// header is added only when a location is known.
				params.put("X-SDK-CLIENT-APP", app);
				params.put("X-SDK-CLIENT-VERSION", String.valueOf(mClientInfo.appVersion));
				if (location != null) {
					params.put("X-SDK-CLIENT-LOCATION", location);
				}
				return params;
			}
		};

		// add request to queue
		mRequestQueue.add(request);
	}

	/**
	 * Same request shape as registerUser, but posts to user/update and authenticates with
	 * accessToken in the X-SDK-TOKEN header.
	 */
	public void updateUser(final Preferences preferences, final String accessToken, final int year, final int month,
			final int day, final String location, final String pushToken, final String app, final OnNetworkResponse<User> onNetworkResponse) {

		// Without a token the caller gets onError synchronously and no request is queued.
		if (accessToken == null) {
			onNetworkResponse.onError();
			return;

		}

		final String url = BASE_URL_1_1 + "user/update";
		Request<APIResponse<User>> request = new Request<APIResponse<User>>(Method.POST, url, this) {

			@Override
			protected void deliverResponse(APIResponse<User> response) {
				if (response != null && response.data != null) {
					User user = response.data;
					boolean hasError = (response.code != null && response.code >= 400);
					// Same English-only survey refresh as in registration.
					if (mClientInfo.lang != null && mClientInfo.lang.equals("en")) {
						validateSurveyTask(preferences, response);
					}
					onNetworkResponse.onRespose(user, REQUEST_UPDATE_USER, hasError);
				} else {
					onNetworkResponse.onError();
				}
			}

			@Override
			public void deliverError(VolleyError error) {
				super.deliverError(error);
				onNetworkResponse.onError();
			}

			@SuppressWarnings("unchecked")
			@Override
			protected Response<APIResponse<User>> parseNetworkResponse(
					NetworkResponse networkResponse) {

				Response<APIResponse<User>> response = null;

				switch (networkResponse.statusCode) {
					case 200:
						Type type = new TypeToken<APIResponse<User>>() {
						}.getType();
						APIResponse<User> dataResponse = (APIResponse<User>) JsonTool.fromJson(networkResponse.data,
								type);
						response = Response.success(dataResponse,
								HttpHeaderParser.parseCacheHeaders(networkResponse));
						break;

					default:
						break;
				}

				return response;
			}

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("duedate", String.format("%04d%02d%02d", year, month, day));
				params.put("uniqueId", mClientInfo.deviceId);
				params.put("lang", mClientInfo.lang);
				if (pushToken != null) {
					params.put("pushToken", pushToken);
				}
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("X-SDK-TOKEN", accessToken);
				params.put("X-SDK-CLIENT-APP", app);
				params.put("X-SDK-CLIENT-VERSION", String.valueOf(mClientInfo.appVersion));
				if (location != null) {
					params.put("X-SDK-CLIENT-LOCATION", location);
				}
				return params;
			}
		};

		// add request to queue
		mRequestQueue.add(request);
	}

	/**
	 * The value under the survey key is ignored: its presence enables the survey, while a missing
	 * key or a null tasks map disables it.
	 */
	protected void validateSurveyTask(Preferences preferences, APIResponse<User> response) {
		final String TASK_SURVEY = "survey";
		if (response.tasks != null) {
			if (response.tasks.containsKey(TASK_SURVEY)) {
				preferences.enableSurvey();
			} else {
				preferences.disableSurvey();
			}
		} else {
			preferences.disableSurvey();
		}
	}

	private Cache.Entry parseIgnoreCacheHeaders(NetworkResponse response) {
		long now = System.currentTimeMillis();

		Map<String, String> headers = response.headers;
		long serverDate = 0;
		String serverEtag = null;
		String headerValue;

		headerValue = headers.get("Date");
		if (headerValue != null) {
			serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
		}

		serverEtag = headers.get("ETag");
		final long cacheHitButRefreshed = 3 * 60 * 1000; // in 3 minutes cache will be hit, but also refreshed
														 // on background
		final long cacheExpired = 24 * 60 * 60 * 1000; // in 24 hours this cache entry expires
														// completely

		final long softExpire = now + cacheHitButRefreshed;
		final long ttl = now + cacheExpired;

		Cache.Entry entry = new Cache.Entry();
		entry.data = response.data;
		entry.etag = serverEtag;
		entry.softTtl = softExpire;
		entry.ttl = ttl;
		entry.serverDate = serverDate;
		entry.responseHeaders = headers;

		return entry;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Shared by all requests. Each request's deliverError then calls its OnNetworkResponse's
		// onError.
		System.out.println(error);
	}

	/**
	 * Posts the JSON survey content with the device id; like updateUser it needs a token and fails
	 * at once through onError without one.
	 */
	public void sendSurvery(final Preferences preferences, final String content,
			final String app, final String accessToken, final OnNetworkResponse<String> onNetworkResponse) {

		if (accessToken == null) {
			onNetworkResponse.onError();
			return;
		}

		final String url = BASE_URL_1_1 + "survey/1";
		Request<APIResponse<String>> request = new Request<APIResponse<String>>(Method.POST, url,
				this) {

			@Override
			protected void deliverResponse(APIResponse<String> response) {
				// Any reply with data counts as success; the caller always gets an empty string
				// and hasError false, whatever the reply's code.
				if (response != null && response.data != null) {
					System.out.println("");
					onNetworkResponse.onRespose("", REQUEST_SEND_SURVEY, false);
				} else {
					onNetworkResponse.onError();
				}
			}

			@Override
			public void deliverError(VolleyError error) {
				super.deliverError(error);
				onNetworkResponse.onError();
			}

			@SuppressWarnings("unchecked")
			@Override
			protected Response<APIResponse<String>> parseNetworkResponse(
					NetworkResponse networkResponse) {

				Response<APIResponse<String>> response = null;

				switch (networkResponse.statusCode) {
					case 200:
						Type type = new TypeToken<APIResponse<String>>() {
						}.getType();
						// A null cache entry is passed, so Volley stores nothing in its cache for
						// this reply.
						response = Response.success((APIResponse<String>) JsonTool.fromJson(networkResponse.data,
								type), null);
						break;

					default:
						break;
				}

				return response;
			}

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// Unlike the user requests, no due date, language or push token is sent here, and
				// no location header is added.
				params.put("uniqueId", mClientInfo.deviceId);
				params.put("survey", content);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("X-SDK-TOKEN", accessToken);
				params.put("X-SDK-CLIENT-APP", app);
				params.put("X-SDK-CLIENT-VERSION", String.valueOf(mClientInfo.appVersion));
				return params;
			}
		};

		// add request to queue
		mRequestQueue.add(request);

	}
}
