/*
 * Gives every load callback an empty body, so a caller can pass a listener that ignores all load
 * events.
 */
package com.rendalio.tickers.db.listeners;

public class OnLoadAdapter implements OnLoadListener{

	@Override
	public void onStartLoad() { }

	@Override
	public void onProgressLoad(int progress, String message) { }

	@Override
	public void onFinishLoad() { }

}
