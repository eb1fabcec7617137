/*
 * Fetches one page of wallpapers off the UI thread. doInBackground takes the bytes that
 * com.bluefay.b.d.a returns for params[0], decodes them as UTF-8 and parses them into the result
 * field. onPostExecute then passes a status code and that field to callback. Unlike
 * CategoryListTask, any RetCode other than 1 makes the result null, so it reports the same 30 as
 * malformed JSON.
 */
package com.galnovik.wallpaper.ui;

import android.os.AsyncTask;

import com.galnovik.wallpaper.model.WallpaperItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperListTask extends AsyncTask {
    private com.bluefay.a.h callback;
    private WallpaperListResult result;

    public WallpaperListTask(com.bluefay.a.h callback) {
        this.callback = callback;
    }

    /**
     * Returns a result only when RetCode is 1 and every image entry has all required keys. A
     * single missing key or wrong type discards the whole page.
     */
    private static WallpaperListResult parseWallpapers(String json) {
        WallpaperListResult wallpapers = null;
        try {
            JSONObject jsonobject = new JSONObject(json);
            int retCode = jsonobject.getInt("RetCode");
            String retMessage = jsonobject.getString("RetMessage");
            com.bluefay.b.g.a("retcode=%d,retmsg=%s", Integer.valueOf(retCode), retMessage);
            if (retCode == 1) {
                WallpaperListResult wallpaperListResult = new WallpaperListResult();
                JSONObject info = jsonobject.getJSONObject("Info");
                JSONArray jsonarray = info.getJSONArray("lstImage");
                wallpaperListResult.hasNext = info.getBoolean("HasNext");
                int count = jsonarray.length();
                // Items keep the order of the JSON array.
                ArrayList arraylist = new ArrayList();
                for (int k = 0; k < count; k++) {
                    JSONObject image = jsonarray.getJSONObject(k);
                    WallpaperItem wallpaperItem = new WallpaperItem();
                    wallpaperItem.id = image.getString("ImageId");
                    wallpaperItem.name = image.getString("ImageName");
                    wallpaperItem.uri = image.getString("Url");
                    wallpaperItem.size = image.getLong("ImageSize");
                    // Each item keeps its Url and also carries a thumbnail variant in sourceUrl
                    // and the other sized variant in sourceName.
                    wallpaperItem.sourceUrl = buildSizedUrl(wallpaperItem.uri, true);
                    wallpaperItem.sourceName = buildSizedUrl(wallpaperItem.uri, false);
                    wallpaperItem.flags = image.getInt("DownloadCount");
                    arraylist.add(wallpaperItem);
                }
                wallpaperListResult.items = arraylist;
                wallpapers = wallpaperListResult;
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        return wallpapers;
    }

    private Integer fetchWallpapers(String[] urls) {
        String url = urls[0];
        com.bluefay.b.g.a((new StringBuilder()).append("doInBackground url:").append(url).toString(), new Object[0]);
        byte data[] = com.bluefay.b.d.a(url);
        Integer integer;
        // Getting no bytes yields 10 without parsing, so callback receives a null result.
        if (data == null || data.length == 0) {
            integer = Integer.valueOf(10);
        } else {
            com.bluefay.b.g.a((new StringBuilder()).append("data length:").append(data.length).toString(), new Object[0]);
            try {
                String json = new String(data, "UTF-8");
                // If decoding fails, result stays null and the task then reports 30.
                result = parseWallpapers(json);
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            // Codes: 10 for no bytes, 30 for no parsed result, and 1 for a parsed page, which may
            // be empty when lstImage is an empty array.
            if (result == null) {
                integer = Integer.valueOf(30);
            } else {
                integer = Integer.valueOf(1);
            }
        }
        return integer;
    }

    /**
     * Inserts a size suffix before the last dot: "a/b.jpg" becomes "a/b_t.jpg" for a thumbnail,
     * "a/b_m.jpg" otherwise. The string must contain a dot; without one substring(0, -1) throws.
     */
    public static String buildSizedUrl(String url, boolean thumbnail) {
        // lastIndexOf picks the final dot, so p/img.v2.jpg becomes p/img.v2_t.jpg as a thumbnail.
        int dot = url.lastIndexOf('.');
        StringBuilder stringbuilder = (new StringBuilder()).append(url.substring(0, dot));
        String suffix;
        if (thumbnail) {
            suffix = "_t";
        } else {
            suffix = "_m";
        }
        return stringbuilder.append(suffix).append(url.substring(dot, url.length())).toString();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchWallpapers((String[]) params);
    }

    @Override
    protected final void onCancelled() {
        com.bluefay.b.g.a("onCancelled", new Object[0]);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Integer integer = (Integer) obj;
        com.bluefay.b.g.a("onPostExecute", new Object[0]);
        // The Integer is unboxed for callback.a. result is passed as it is, so it is null on any
        // code other than 1.
        if (callback != null) callback.a(integer, null, result);
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        com.bluefay.b.g.a("onProgressUpdate", new Object[0]);
    }
}
