package com.renraren.member.util;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe org.json reads and writes. A missing container, key or index, a JSON null or a value of
 * the wrong kind gives "" (strings), 0 (ints) or null (objects and arrays); nothing throws.
 */
public class JsonUtil {

	private static String text(Object o) {
		return (o == null || o == JSONObject.NULL) ? "" : o.toString();
	}

	public static String getString(JSONObject obj, String key) {
		return obj == null || key == null ? "" : text(obj.opt(key));
	}

	public static String getString(JSONArray array, int index) {
		return array == null ? "" : text(array.opt(index));
	}

	public static int getInt(JSONObject obj, String key) {
		return obj == null || key == null ? 0 : obj.optInt(key, 0);
	}

	public static JSONObject getJsonObject(JSONObject obj, String key) {
		return obj == null || key == null ? null : obj.optJSONObject(key);
	}

	public static JSONObject getJsonObject(JSONArray array, int index) {
		return array == null ? null : array.optJSONObject(index);
	}

	/** Parses json and returns its object under key. */
	public static JSONObject getJsonObject(String json, String key) {
		return getJsonObject(parse(json), key);
	}

	public static JSONArray getJsonArray(JSONObject obj, String key) {
		return obj == null || key == null ? null : obj.optJSONArray(key);
	}

	/** Parses json and returns its array under key. */
	public static JSONArray getJsonArray(String json, String key) {
		return getJsonArray(parse(json), key);
	}

	public static boolean isArrayEmpty(JSONArray array) {
		return array == null || array.length() == 0;
	}

	public static void put(JSONObject obj, String key, String value) {
		putObject(obj, key, value);
	}

	public static void put(JSONObject obj, String key, int value) {
		putObject(obj, key, value);
	}

	/** Maps the object onto a bean of the given class by its keys (fastjson); null for a null object. */
	public static <T> T getJavaBean(JSONObject obj, Class<T> cls) {
		return obj == null ? null : JSON.parseObject(obj.toString(), cls);
	}

	private static void putObject(JSONObject obj, String key, Object value) {
		if (obj == null || key == null) {
			return;
		}
		try {
			obj.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static JSONObject parse(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}
}
