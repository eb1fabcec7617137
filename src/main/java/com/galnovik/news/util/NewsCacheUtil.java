package com.galnovik.news.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bluefay.b.g;
import com.bluefay.util.FileUtils;
import com.galnovik.news.entity.NewsDetail;

/**
 * The channel table of assets/news_channels.json: for each country its feed URL ("url", not for
 * "cn") and its channels ("channels": id and title).
 */
public final class NewsCacheUtil {

    private static JSONObject getCountryTable(Context context, String country) {
        try (InputStream in = context.getAssets().open("news_channels.json")) {
            ByteArrayOutputStream json = new ByteArrayOutputStream();
            FileUtils.copy(in, json);
            return new JSONObject(json.toString("UTF-8")).optJSONObject(country);
        } catch (IOException | JSONException e) {
            g.a("news channels: " + e, new Object[0]);
            return null;
        }
    }

    /** The feed URL of the country; null when it has none. */
    public static String getChannelUrl(Context context, String country) {
        JSONObject table = getCountryTable(context, country);
        return table == null ? null : table.optString("url", null);
    }

    /** The channel of the country; null when the table lacks it. */
    public static NewsDetail getNewsDetail(Context context, String country, String channelId) {
        JSONObject table = getCountryTable(context, country);
        JSONArray channels = table == null ? null : table.optJSONArray("channels");
        if (channels == null) {
            return null;
        }
        for (int i = 0; i < channels.length(); i++) {
            JSONObject channel = channels.optJSONObject(i);
            if (channel != null && channel.optString("id").equals(channelId)) {
                return new NewsDetail(channel.optString("title"));
            }
        }
        return null;
    }
}
