package com.galnovik.news.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import com.bluefay.b.g;
import com.galnovik.os.AppDirectories;

/**
 * The news files: the list and feed caches and the saved articles, under the suite's "news"
 * folder (beside the news image cache).
 */
public final class FileUtil {

    private static File getNewsDir(Context context) {
        File dir = AppDirectories.getInstance(context).getOsSubdir("news");
        dir.mkdirs();
        return dir;
    }

    public static String getArticleDir(Context context) {
        File dir = new File(getNewsDir(context), "article");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getListCachePath(Context context) {
        return new File(getNewsDir(context), "list.json").getAbsolutePath();
    }

    public static String getFeedCachePath(Context context) {
        return new File(getNewsDir(context), "feed.json").getAbsolutePath();
    }

    private static byte[] readBytes(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        return com.bluefay.util.FileUtil.readFile(path);
    }

    /** The UTF-8 text of the file; null when it is missing or unreadable. */
    public static String readFile(String path) {
        byte[] data = readBytes(path);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /** Writes the text as UTF-8; a failure is logged. */
    public static void writeFile(String content, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            g.a("write " + path + " failed: " + e, new Object[0]);
        }
    }

    /** The list cache as stored, one char a byte; decode turns it into text. */
    public static String readContent(Context context) {
        byte[] data = readBytes(getListCachePath(context));
        return data == null ? null : new String(data, StandardCharsets.ISO_8859_1);
    }

    /** The UTF-8 text of bytes read by readContent. */
    public static String decode(String content) {
        return content == null ? null
                : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
