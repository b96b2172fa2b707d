/*
 * User record decoded from the data field of a registration or update reply.
 */
package com.sromku.sdk;

public class User {

	public String country;
	public String city;
	public String email;
	public String latlon;
	public String uniqueId;
	public String accessToken;
	public Integer duedate;
	public String lang;

}
