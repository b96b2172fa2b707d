/*
 * Callback that each server task calls once from onPostExecute, passing either its result or the
 * error.
 */
package com.rendalio.tickers.server.rest;

public interface OnTaskFinishListener {

	void onFinish(Object result);

	void onError(Throwable t);

}
