package com.galnovik.wallpaper.ui;

import android.os.AsyncTask;

import com.galnovik.wallpaper.model.WallpaperItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads one page of wallpapers from the URL in params[0] and reports status and result to the
 * callback.
 */
public final class WallpaperListTask extends AsyncTask {
    private com.bluefay.a.h callback;
    private WallpaperListResult result;

    public WallpaperListTask(com.bluefay.a.h callback) {
        this.callback = callback;
    }

    /**
     * Returns null for a JSON error or any RetCode other than 1, which the caller reports as 30.
     */
    private static WallpaperListResult parseWallpapers(String s) {
        WallpaperListResult wallpapers = null;
        try {
            JSONObject jsonobject = new JSONObject(s);
            int i = jsonobject.getInt("RetCode");
            String s1 = jsonobject.getString("RetMessage");
            com.bluefay.b.g.a("retcode=%d,retmsg=%s", Integer.valueOf(i), s1);
            if (i == 1) {
                WallpaperListResult wallpaperListResult = new WallpaperListResult();
                JSONObject jsonobject1 = jsonobject.getJSONObject("Info");
                JSONArray jsonarray = jsonobject1.getJSONArray("lstImage");
                wallpaperListResult.hasNext = jsonobject1.getBoolean("HasNext");
                int j = jsonarray.length();
                ArrayList arraylist = new ArrayList();
                for (int k = 0; k < j; k++) {
                    JSONObject jsonobject2 = jsonarray.getJSONObject(k);
                    WallpaperItem wallpaperItem = new WallpaperItem();
                    wallpaperItem.id = jsonobject2.getString("ImageId");
                    wallpaperItem.name = jsonobject2.getString("ImageName");
                    wallpaperItem.uri = jsonobject2.getString("Url");
                    wallpaperItem.size = jsonobject2.getLong("ImageSize");
                    wallpaperItem.sourceUrl = buildSizedUrl(wallpaperItem.uri, true);
                    wallpaperItem.sourceName = buildSizedUrl(wallpaperItem.uri, false);
                    wallpaperItem.flags = jsonobject2.getInt("DownloadCount");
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

    private Integer fetchWallpapers(String[] as) {
        String s = as[0];
        com.bluefay.b.g.a((new StringBuilder()).append("doInBackground url:").append(s).toString(), new Object[0]);
        byte abyte0[] = com.bluefay.b.d.a(s);
        Integer integer;
        // Status codes: 10 when nothing was downloaded, 30 when parsing gave no result, otherwise
        // 1. Unlike the category task, there is no 9010-9060 branch.
        if (abyte0 == null || abyte0.length == 0) {
            integer = Integer.valueOf(10);
        } else {
            com.bluefay.b.g.a((new StringBuilder()).append("data length:").append(abyte0.length).toString(), new Object[0]);
            try {
                String s2 = new String(abyte0, "UTF-8");
                result = parseWallpapers(s2);
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            if (result == null) {
                integer = Integer.valueOf(30);
            } else {
                integer = Integer.valueOf(1);
            }
        }
        return integer;
    }

    /**
     * Inserts a size suffix before the last dot: "a/b.jpg" becomes "a/b_t.jpg" when flag is true,
     * "a/b_m.jpg" otherwise. The string must contain a dot; without one substring(0, -1) throws.
     */
    public static String buildSizedUrl(String s, boolean flag) {
        int flag1 = s.lastIndexOf('.');
        StringBuilder stringbuilder = (new StringBuilder()).append(s.substring(0, flag1));
        String s1;
        if (flag) {
            s1 = "_t";
        } else {
            s1 = "_m";
        }
        return stringbuilder.append(s1).append(s.substring(flag1, s.length())).toString();
    }

    @Override
    protected final Object doInBackground(Object[] aobj) {
        return fetchWallpapers((String[]) aobj);
    }

    @Override
    protected final void onCancelled() {
        com.bluefay.b.g.a("onCancelled", new Object[0]);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Integer integer = (Integer) obj;
        com.bluefay.b.g.a("onPostExecute", new Object[0]);
        // result stays null for status 10 and 30, so the callback must check the code before using
        // it.
        if (callback != null) callback.a(integer, null, result);
    }

    @Override
    protected final void onProgressUpdate(Object[] aobj) {
        com.bluefay.b.g.a("onProgressUpdate", new Object[0]);
    }
}
