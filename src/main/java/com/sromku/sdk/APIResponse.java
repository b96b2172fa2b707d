/*
 * Reply envelope decoded from JSON; data holds the typed payload.
 */
package com.sromku.sdk;

import java.util.Map;

public class APIResponse<T> {
	String status;
	String message;
	String server;
	Integer code;
	T data;
	Map<String, String> tasks;
}
