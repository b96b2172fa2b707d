/*
 * Declares callbacks for the start of a load, its progress as a percentage with an operation name,
 * and its end.
 */
package com.rendalio.tickers.db.listeners;

public interface OnLoadListener {
	
	void onStartLoad();
	void onProgressLoad(int percentage, String operationName);
	void onFinishLoad();

}
