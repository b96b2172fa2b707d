/*
 * Immutable pair of a version code and its description, both kept as the strings read from the
 * server response.
 */
package com.rendalio.tickers.server.domain;

public class AppVersion {

	private final String _code;
	private final String _description;
	
	public AppVersion (String code, String description)
	{
		_code = code;
		_description = description;
	}
	
	public String getDescription()
	{
		return _description;
	}

	public String getCode()
	{
		return _code;
	}
}
