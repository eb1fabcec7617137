/*
 * Builds signed request URLs for the wallpaper server. The constructor reads the device serial
 * number and picks the host: the server entry of server.json when that file exists and parses,
 * otherwise a built-in default. Each builder then forms two strings from its parameters. The first
 * is a signature input of key=value pairs run together in alphabetical key order, followed by a
 * fixed trailing constant, and it is digested. The second is a query string of the same pairs
 * joined by &. The returned URL is the host, the endpoint path, the query and the digest as
 * osap_signature.
 */
package com.galnovik.wallpaper.data;

import android.content.Context;
import android.net.Uri;

import com.bluefay.common.FileUtils;
import com.bluefay.common.Log2;
import com.bluefay.util.AndroidUtils;
import com.galnovik.wallpaper.WallpaperConfig;
import com.galnovik.wallpaper.model.WallpaperItem;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperUrlBuilder {

    /** Wallpaper server params **/
    private String token = "";
    private String deviceSn;
    private String serverHost;
    private String fallbackHost;

    public WallpaperUrlBuilder(Context context) {
        // The serial number goes into every URL as sn.
        deviceSn = AndroidUtils.getDeviceSn(context);

        // read wallpaper server host from server.json
        if (FileUtils.exists(WallpaperConfig.getServerJsonPath())) {
            try {
                byte[] serverJson = FileUtils.readBytes(WallpaperConfig.getServerJsonPath());
                String server = new String(serverJson, "UTF-8");
                try {
                    JSONObject jsonObject1 = new JSONObject(server);
                    serverHost = jsonObject1.getString("server");
                } catch (JSONException e) {
                    Log2.error(e.getMessage());
                }
            } catch (UnsupportedEncodingException e) {
                Log2.error(e.getMessage());
            }
        }

        if (serverHost == null) {
            serverHost = "http://mw.wallpaper.example";
        }
        fallbackHost = "http://203.0.113.10:8081";

        token = WallpaperConfig.getLastToken();
    }

    /**
     * get subject wallpapers list.
     * 
     * @param page page index
     * @param orderType sort order
     * @return url
     */
    public final String buildSubjectUrl(int page, String orderType) {
        // Keys in the signature input must stay in alphabetical order and carry the same values as
        // the query, even where the query lists them in another order, as it does here with
        // topCount and sortBy.
        String osapSignature = AndroidUtils.digest(String.format(
                "format=%sosap_user=%spageIndex=%dpageSize=%dsn=%ssortBy=%stopCount=%d%s", "json",
                "YOUR_OSAP_USER", Integer.valueOf(page), Integer.valueOf(8), deviceSn, orderType,
                Integer.valueOf(1), "YOUR_SIGNATURE_SECRET"));

        // For page 2 and order hot the query reads
        // format=json&osap_user=...&pageIndex=2&pageSize=8&sn=...&topCount=1&sortBy=hot.
        String param = String.format(
                "format=%s&osap_user=%s&pageIndex=%d&pageSize=%d&sn=%s&topCount=%d&sortBy=%s", "json",
                "YOUR_OSAP_USER", Integer.valueOf(page), Integer.valueOf(8), deviceSn, Integer.valueOf(1),
                orderType);

        return String.format("%s%s?%s&osap_signature=%s", serverHost,
                "/Rest/WallpaperFacade/WallPaperSubjectGet", param, osapSignature);
    }

    /**
     * get recommended wallpapers list when preview the specify wallpaper
     * 
     * @param item specify wallpaper item
     * @return url
     */
    public final String buildRecommendUrl(WallpaperItem item) {
        // Asks for 4 recommendations for the given image id, with no page index.
        String osapSignature = AndroidUtils.digest(String.format(
                "format=%simageId=%sosap_user=%spageSize=%dsn=%s%s", "json", item.id, "YOUR_OSAP_USER",
                Integer.valueOf(4), deviceSn, "YOUR_SIGNATURE_SECRET"));

        String param = String.format("format=%s&imageId=%s&osap_user=%s&pageSize=%d&sn=%s", "json",
                item.id, "YOUR_OSAP_USER", Integer.valueOf(4), deviceSn);

        return String.format("%s%s?%s&osap_signature=%s", serverHost,
                "/Rest/WallpaperFacade/WallpaperRecommendByImageGet", param, osapSignature);
    }

    /**
     * get result list which match the search key word.
     * 
     * @param key search key word
     * @param page page index
     * @return url
     */
    public final String buildSearchUrl(String key, int page) {
        // The signature covers the raw keyword while the query carries it encoded: for "blue sky"
        // the signature input has keyword=blue sky and the query has keyword=blue%20sky.
        String osapSignature = AndroidUtils.digest(String.format(
                "format=%skeyword=%sosap_user=%spageIndex=%dpageSize=%dsn=%s%s", "json", key,
                "YOUR_OSAP_USER", Integer.valueOf(page), Integer.valueOf(24), deviceSn,
                "YOUR_SIGNATURE_SECRET"));

        // Only the keyword is percent-encoded here; the other values are inserted as given, so
        // they must already be valid in a URL.
        String param = String.format("format=%s&keyword=%s&osap_user=%s&pageIndex=%d&pageSize=%d&sn=%s",
                "json", Uri.encode(key), "YOUR_OSAP_USER", Integer.valueOf(page), Integer.valueOf(24),
                deviceSn);

        return String.format("%s%s?%s&osap_signature=%s", serverHost,
                "/Rest/WallPaperFacade/WallpaperSearch", param, osapSignature);
    }

    /**
     * get category wallpapers list
     * 
     * @param cid category id
     * @param page page index
     * @param orderType sort order
     * @return url
     */
    public final String buildCategoryUrl(String cid, int page, String orderType) {
        // Category pages hold 24 items, and categoryId sorts first, so it leads the signature
        // input.
        String osapSignature = AndroidUtils.digest(String.format(
                "categoryId=%sformat=%sosap_user=%spageIndex=%dpageSize=%dsn=%ssortBy=%s%s", cid, "json",
                "YOUR_OSAP_USER", Integer.valueOf(page), Integer.valueOf(24), deviceSn, orderType,
                "YOUR_SIGNATURE_SECRET"));

        String param = String.format(
                "categoryId=%s&format=%s&osap_user=%s&pageIndex=%d&pageSize=%d&sn=%s&sortBy=%s", cid,
                "json", "YOUR_OSAP_USER", Integer.valueOf(page), Integer.valueOf(24), deviceSn, orderType);

        return String.format("%s%s?%s&osap_signature=%s", serverHost,
                "/Rest/WallpaperFacade/WallPaperGetByCategory", param, osapSignature);
    }

    /**
     * get the wallpaper log url
     * 
     * @param item specify wallpaper item
     * @return url
     */
    public final String buildLogUrl(WallpaperItem item) {
        // logType is always 1 here, and no page parameters are sent.
        String osapSignature = AndroidUtils.digest(String.format(
                "format=%simageId=%slogType=%dosap_user=%ssn=%s%s", "json", item.id, Integer.valueOf(1),
                "YOUR_OSAP_USER", deviceSn, "YOUR_SIGNATURE_SECRET"));

        String param = String.format("format=%s&imageId=%s&logType=%d&osap_user=%s&sn=%s", "json",
                item.id, Integer.valueOf(1), "YOUR_OSAP_USER", deviceSn);

        return String.format("%s%s?%s&osap_signature=%s", serverHost,
                "/Rest/WallPaperFacade/WallpaperLog", param, osapSignature);
    }

    /**
     * get the wallpaper list via the specify subject
     * 
     * @param subjectId specify subject id
     * @param page page index
     * @param orderType sort order
     * @return url
     */
    public final String buildBySubjectUrl(String subjectId, int page, String orderType) {
        // subject sorts after sortBy, so it comes last before the trailing constant.
        String osapSignature = AndroidUtils.digest(String.format(
                "format=%sosap_user=%spageIndex=%dpageSize=%dsn=%ssortBy=%ssubject=%s%s", "json",
                "YOUR_OSAP_USER", Integer.valueOf(page), Integer.valueOf(24), deviceSn, orderType,
                subjectId, "YOUR_SIGNATURE_SECRET"));

        // As with search, the signature uses the raw subject id while the query encodes it.
        String param = String.format(
                "format=%s&osap_user=%s&pageIndex=%d&pageSize=%d&sn=%s&sortBy=%s&subject=%s", "json",
                "YOUR_OSAP_USER", Integer.valueOf(page), Integer.valueOf(24), deviceSn, orderType,
                Uri.encode(subjectId));

        return String.format("%s%s?%s&osap_signature=%s", serverHost,
                "/Rest/WallpaperFacade/WallPaperGetBySubject", param, osapSignature);
    }

}
