/*
 * Keeps a list of built-in wallpaper ids in memory, backed by a JSON file in app storage that is
 * seeded from an asset on first run. onCreate sets up the process-wide authority, resource base
 * URI and URI matcher, then loads the ids. query exposes them as a cursor, and delete removes ids
 * from the list and rewrites the whole file. The list is shared by the synchronized query and
 * delete methods; insert, update and getType only log.
 */
package com.galnovik.wallpaper.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bluefay.util.FileUtil;
import com.bluefay.util.Log2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultProvider extends ContentProvider {

    private static final String RES_WALLPAPER = "wallpaper_builtin.json";

    /**
     * The static fields are filled once per process by onCreate and reused by any later provider
     * instance.
     */
    private static String sAuthority;

    private static final String[] sWallpaperColumns = {
            "w_id", "w_name",
            "w_uri", "w_size"
    };

    private static UriMatcher sMatcher;

    private static String sResourceBaseUri;

    /**
     * Holds ids as String values in file order; the list is built in onCreate and changed only by
     * delete.
     */
    private ArrayList mItems;

    /**
     * Serialises the ids as {"Data":[{"ImageId":id},...]}; e.g. ["a","b"] becomes
     * {"Data":[{"ImageId":"a"},{"ImageId":"b"}]}. On a JSON error it returns an empty string.
     */
    private static String toJsonData(ArrayList items) {
        String jsonString = "";
        try {
            JSONObject root = new JSONObject();
            JSONArray arr = new JSONArray();
            JSONObject obj = null;

            String id = null;
            int N = items.size();
            for (int i = 0; i < N; i++) {
                id = (String) items.get(i);
                obj = new JSONObject();
                obj.put("ImageId", id);
                arr.put(obj);

            }
            root.put("Data", arr);
            jsonString = root.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonString;
    }

    /**
     * Appends each ImageId to mItems, the reverse of toJsonData. getJSONArray throws when Data is
     * absent, and an error part-way leaves the ids read so far in the list.
     */
    private void loadIdsFromJson(String data) {
        try {
            JSONObject root = new JSONObject(data);
            JSONArray arr = root.getJSONArray("Data");
            if (arr != null && arr.length() > 0) {
                JSONObject obj = null;
                int M = arr.length();
                for (int i = 0; i < M; i++) {
                    obj = arr.getJSONObject(i);
                    mItems.add(obj.getString("ImageId"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the bundled asset to target. It returns FileUtil.copy's result, or false if the asset
     * cannot be opened or an I/O error occurs.
     */
    private boolean copyBuiltinJson(File target) {
        InputStream input = null;
        OutputStream output = null;
        try {
            AssetManager am = getContext().getAssets();
            input = am.open(RES_WALLPAPER);
            output = new FileOutputStream(target);
            return FileUtil.copy(input, output);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public synchronized int delete(Uri uri, String where, String[] selectionArgs) {
        // Code 1 is a URI with one path segment naming an id; code 0 is the bare authority, with
        // the ids in selectionArgs.
        int matchId = sMatcher.match(uri);

        Log2.debug("delete uri=" + uri + ", match=" + matchId);

        int deleteRows = 0;

        if (matchId == 1) {
            String id = uri.getLastPathSegment();
            Log2.debug("delete single id:" + id);
            // Removing an absent id changes nothing, yet the file is still rewritten and 1 is
            // returned if the write succeeds.
            mItems.remove(id);

            String data = toJsonData(mItems);
            String name = getContext().getFilesDir() + File.separator + RES_WALLPAPER;
            if (FileUtil.writeFile(name, data.getBytes())) {
                deleteRows = 1;
            }

        } else if (matchId == 0) {
            Log2.debug("delete id list id:" + selectionArgs);
            if (selectionArgs != null) {
                int N = selectionArgs.length;
                for (int i = 0; i < N; i++) {
                    mItems.remove(selectionArgs[i]);
                }

                String data = toJsonData(mItems);
                String name = getContext().getFilesDir() + File.separator + RES_WALLPAPER;
                if (FileUtil.writeFile(name, data.getBytes())) {
                    // Counts every requested id, including any that were not in the list; e.g.
                    // three args of which one matched still return 3.
                    deleteRows = N;
                }
            }
        }

        return deleteRows;
    }

    @Override
    public String getType(Uri uri) {
        Log2.debug("getType uri:" + uri, new Object[0]);
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log2.debug("insert", new Object[0]);
        return null;
    }

    @Override
    public boolean onCreate() {
        Log2.debug("onCreate");

        // The authority is the package name plus ".wallpaper"; URIs with any other authority get
        // NO_MATCH from the matcher.
        if (sAuthority == null) {
            sAuthority = getContext().getPackageName() + ".wallpaper";
        }
        Log2.debug("Authority:" + sAuthority);

        if (sResourceBaseUri == null) {
            sResourceBaseUri = "android.resource://" + getContext().getPackageName();
        }

        if (sMatcher == null) {
            sMatcher = new UriMatcher(UriMatcher.NO_MATCH);

            // A null path matches the bare authority URI (code 0) and "*" matches exactly one path
            // segment (code 1). Deeper paths get NO_MATCH, so delete does nothing for them.
            sMatcher.addURI(sAuthority, null, 0);
            sMatcher.addURI(sAuthority, "*", 1);
        }

        mItems = new ArrayList();
        File target = new File(getContext().getFilesDir(), RES_WALLPAPER);
        // The stored file takes precedence and the asset is copied only when that file is missing,
        // so earlier deletions persist across restarts. If both fail, the list stays empty.
        if (target.exists() || copyBuiltinJson(target)) {
            String name = getContext().getFilesDir() + File.separator + RES_WALLPAPER;
            byte[] data = FileUtil.readFile(name);
            if (data != null) {
                loadIdsFromJson(new String(data));
            }
        }

        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        Log2.debug("openAssetFile uri:" + uri, new Object[0]);
        return super.openAssetFile(uri, mode);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Log2.debug("openFile uri:" + uri, new Object[0]);
        return super.openFile(uri, mode);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Log2.debug("query uri:" + uri + " " + Thread.currentThread().getName(), new Object[0]);

        MatrixCursor cursor = new MatrixCursor(sWallpaperColumns);

        int count = mItems.size();
        Log2.debug("count:" + count, new Object[0]);

        // Only the first built-in wallpaper is returned
        int rows = count > 0 ? 1 : 0;
        String id = null;
        for (int i = 0; i < rows; i++) {
            id = (String) mItems.get(0);
            cursor.addRow(new Object[] {
                    id, id, sResourceBaseUri + "/raw/" + id, 0L
            });
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int matchId = sMatcher.match(uri);

        Log2.debug("update uri=" + uri + ", match=" + matchId, new Object[0]);

        // Matches the URI only for logging; nothing is changed and 0 rows are reported.
        return 0;
    }

}
