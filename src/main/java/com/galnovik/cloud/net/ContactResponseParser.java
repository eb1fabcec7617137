package com.galnovik.cloud.net;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's address book status {"size":..,"time":..} into "size" and "time" entries.
 */
public final class ContactResponseParser {

	public static void parse(String text, Map<String, String> map) throws JSONException {
		JSONObject json = new JSONObject(text);
		map.put("size", json.optString("size", "0"));
		map.put("time", json.optString("time", ""));
	}
}
