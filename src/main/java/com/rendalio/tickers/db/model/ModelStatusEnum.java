/*
 * Lists the three load states; Model starts at UNLOADED and refuses to load while LOADING.
 */
package com.rendalio.tickers.db.model;

public enum ModelStatusEnum {

	UNLOADED, LOADING, LOADED;
	
}
