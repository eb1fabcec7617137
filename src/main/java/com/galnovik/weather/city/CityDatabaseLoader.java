/*
 * Finds a city by name prefix in a SQLite database shipped in the app's assets. Every lookup calls
 * openCityDatabase, which copies the asset into the files directory when no copy exists yet and
 * opens that copy read-only. findCityByName then runs one LIKE query, turns the first row into a
 * City, and closes the cursor and database before returning. A failed copy deletes the partial
 * file, so the next lookup tries the copy again.
 */
package com.galnovik.weather.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnovik.weather.entity.City;
import com.galnovik.weather.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Looks up cities in the bundled city database, which is copied from the
 * assets into the files directory on first use.
 */
public final class CityDatabaseLoader {

    private Context context;

    public CityDatabaseLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns an open read-only handle that the caller must close, or null when the database file
     * is still missing after the copy attempt.
     */
    private SQLiteDatabase openCityDatabase() {
        SQLiteDatabase db = null;
        File outFile;
        File fileName = new File(context.getFilesDir().getPath()
                + File.separator + "none");
        // A leftover file named "none" is removed before the database file is checked.
        if (fileName.exists()) {
            LogUtil.debug("--- delete old databases ---");
            fileName.delete();
        }
        fileName = new File(context.getFilesDir().getPath() + File.separator
                + "weather_air_cities.db");
        // An existing copy is reused as is; this method never refreshes it from the assets.
        if (!fileName.exists()) {
            outFile = new File(context.getFilesDir().getPath());
            if (!outFile.exists())
                outFile.mkdir();
            InputStream in = null;
            OutputStream out = null;
            try {
                in = context.getAssets().open(
                        "weather_air_cities.db");
                BufferedInputStream buffIn = new BufferedInputStream(in);
                out = new FileOutputStream(fileName);
                BufferedOutputStream buffOut = new BufferedOutputStream(out);
                byte[] buffer = new byte[4096];
                int readLen = 0;
                // Copies in 4096-byte chunks until read returns -1, writing only readLen bytes
                // each time, so a 10000-byte asset goes out as 4096, 4096 and 1808 bytes.
                while ((readLen = buffIn.read(buffer)) != -1) {
                    buffOut.write(buffer, 0, readLen);
                }
                buffOut.flush();
                buffIn.close();
                buffOut.close();
                out.close();
                in.close();
                LogUtil.debug(" init :" + fileName.toString() + " success!");
            } catch (IOException e) {
                LogUtil.error(e.getMessage());
                closeQuietly(out);
                // Deleting the truncated file stops the existence check above from treating it as
                // a complete database on the next call; out is closed first to release the file.
                fileName.delete();
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        }

        String DATABASE_FILENAME = context.getFilesDir().getPath()
                + File.separator + "weather_air_cities.db";
        fileName = new File(DATABASE_FILENAME);
        if (fileName.exists()) {
            db = SQLiteDatabase.openDatabase(
                    context.getFilesDir().getPath() + File.separator
                            + "weather_air_cities.db", null,
                    SQLiteDatabase.OPEN_READONLY);
        }
        return db;
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            LogUtil.error(e.getMessage());
        }
    }

    /**
     * Matches with SQL LIKE on cityName plus "%", so "Lon" finds "London"; % or _ inside cityName
     * also act as wildcards, and a null name searches for "null%". Returns null when nothing
     * matches, the database cannot be opened, or the query throws.
     */
    public final City findCityByName(String cityName) {
        LogUtil.debug("city:" + cityName);
        City result = null;
        SQLiteDatabase db = openCityDatabase();
        if (db != null) {
            Cursor cur = null;
            try {
                cur = db
                    .rawQuery(
                            " select  *  from  cities where (name like ?)",
                            new String[] { (cityName
                                    + "%") });

                if (cur.moveToNext()) {
                    // Columns are read by position from select *, so positions 0, 1, 2 and 4 must
                    // stay code, name, province and alias; column 3 is not read.
                    String code = cur.getString(0);
                    String name = cur.getString(1);
                    String province = cur.getString(2);
                    String alias = cur.getString(4);
                    result = new City(code, name, province, alias);
                }
            } catch (Exception e) {
                LogUtil.error(e.getMessage());
            } finally {
                if (cur != null) {
                    cur.close();
                }
                if (db != null) {
                    if (db.isOpen()) {
                        db.close();
                    }
                }
            }
        }
        return result;
    }
}
