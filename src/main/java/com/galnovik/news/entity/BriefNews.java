package com.galnovik.news.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item of a news list: the article's id, title, digest, web link, picture, time and source.
 */
public final class BriefNews implements Parcelable {
	public static final Parcelable.Creator CREATOR = new BriefNewsCreator();

	private String docid;
	private String title;
	private String digest;
	private String url;
	private String imgsrc;
	private String ptime;
	private String source;

	BriefNews(Parcel in) {
		docid = in.readString();
		title = in.readString();
		digest = in.readString();
		url = in.readString();
		imgsrc = in.readString();
		ptime = in.readString();
		source = in.readString();
	}

	private BriefNews() {
	}

	/** The items of a list or feed JSON array; missing fields stay null. */
	static ArrayList fromJson(JSONArray items) throws JSONException {
		ArrayList list = new ArrayList();
		for (int i = 0; i < items.length(); i++) {
			JSONObject obj = items.getJSONObject(i);
			BriefNews news = new BriefNews();
			news.docid = obj.optString("docid", null);
			news.title = obj.optString("title", null);
			news.digest = obj.optString("digest", null);
			news.url = obj.optString("url", null);
			news.imgsrc = obj.optString("imgsrc", null);
			news.ptime = obj.optString("ptime", null);
			news.source = obj.optString("source", null);
			list.add(news);
		}
		return list;
	}

	/** The items as a list or feed JSON array. */
	static JSONArray toJson(ArrayList newsList) throws JSONException {
		JSONArray items = new JSONArray();
		for (Object item : newsList) {
			BriefNews news = (BriefNews) item;
			JSONObject obj = new JSONObject();
			obj.putOpt("docid", news.docid);
			obj.putOpt("title", news.title);
			obj.putOpt("digest", news.digest);
			obj.putOpt("url", news.url);
			obj.putOpt("imgsrc", news.imgsrc);
			obj.putOpt("ptime", news.ptime);
			obj.putOpt("source", news.source);
			items.put(obj);
		}
		return items;
	}

	public String getDocid() {
		return docid;
	}

	public String getTitle() {
		return title;
	}

	public String getDigest() {
		return digest;
	}

	public String getUrl() {
		return url;
	}

	public String getImgsrc() {
		return imgsrc;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(docid);
		dest.writeString(title);
		dest.writeString(digest);
		dest.writeString(url);
		dest.writeString(imgsrc);
		dest.writeString(ptime);
		dest.writeString(source);
	}
}
