package com.galnovik.cloud.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A contact group as the address book JSON carries it: {"id":..,"title":..}.
 */
public final class GroupInfo {
	final long id;
	final String title;

	public GroupInfo(long id, String title) {
		this.id = id;
		this.title = title;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("title", title);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
