/*
 * Immutable record of a promo code, its key count and its used flag; GetPromoCodeInfoTask builds
 * it from server JSON, turning is_used 1 into true.
 */
package com.rendalio.tickers.server.domain;

public class PromoCodeInfo {

	private final int _code;
	private final int _numOfKeys;
	private final boolean _isUsed;
	
	public PromoCodeInfo (int code, int num_of_keys, boolean is_used)
	{
		_code = code;
		_numOfKeys = num_of_keys;
		_isUsed = is_used;
	}
	
	public int getCode()
	{
		return _code;
	}
	
	public int getNumOfKeys()
	{
		return _numOfKeys;
	}	
	
	public boolean isUsed()
	{
		return _isUsed;
	}
}
