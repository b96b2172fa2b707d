package com.sromku.sdk;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.nio.charset.Charset;

/**
 * JSON through one shared Gson. Bytes are read as UTF-8.
 */
public class JsonTool {

	private static final Gson GSON = new Gson();

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	public static Object fromJson(byte[] data, Type type) {
		return GSON.fromJson(new String(data, Charset.forName("UTF-8")), type);
	}
}
