// Plain stand-in for the store billing helper's IabResult: a response code (0 = success) and a message.
package com.rendalio.tickers.foreground.billing;

public class IabResult {

	public static final int OK = 0;
	public static final int FAILED = 6;

	private final int mResponse;
	private final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public String getMessage() {
		return mMessage;
	}

	public boolean isSuccess() {
		return mResponse == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
