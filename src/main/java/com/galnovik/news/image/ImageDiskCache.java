/*
 * Keeps images as JPEG files in a "cache" folder under the app's "news" directory, with one file
 * per URL named by toFileName. The constructor creates the folder and trims it once. When its
 * files total over 50 MB or external storage has under 10 MB free, about 40% of them are sorted
 * with FileAgeComparator and deleted from the front of that order. loadBitmap resets a file's
 * modification time on each hit and deletes a cached file that no longer decodes. saveBitmap
 * writes at full JPEG quality and returns the saved path.
 */
package com.galnovik.news.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.bluefay.util.Log2;
import com.bluefay.util.UrlUtils;
import com.galnovik.os.AppDirectories;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 磁盘缓存实现,缓存大小超过限制(50M)或剩余空间不足时清理约40%最旧文件,留出空间给新的文件
 */
public final class ImageDiskCache {
    
    /** 缓存目录 */
    private File cacheDir;
    /** 字节转换单位:兆 */
    private int unitSize = 1024 * 1024;
    
    public ImageDiskCache(Context context) {
        File baseDir = AppDirectories.getInstance(context).getOsSubdir("news");
        cacheDir = new File(baseDir, "cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        trimCache(cacheDir.getAbsolutePath());
    }
    
    /**
     * 根据url生成文件名
     */
    public static String toFileName(String url) {
        // The name is the normalized URL with every "?" and ":" replaced by "_".
        String fileName = UrlUtils.normalize(url);
        if (fileName.contains("?")) {
            fileName = fileName.replaceAll("\\?", "_");
        }
        if (fileName.contains(":")) {
            fileName = fileName.replaceAll("\\:", "_");
        }
        return fileName;
    }
    
    /**
     * 读取SD卡空间状态，获取剩余空间(兆)。
     */
    private int getFreeSpaceMb() {
        File root = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(root.getPath());
        long blockSize = sf.getBlockSize();
        long blocks = sf.getAvailableBlocks();
        // Free bytes are available blocks times block size, divided by 1 MB and truncated; for
        // example, 2560 blocks of 4096 bytes gives 10 MB.
        int freeMb = (int) (((double) (blockSize * blocks)) / unitSize);
        return freeMb;
    }
    
    /**
     * 检查缓存大小是否超过阀值或剩余空间不足，如果是则清理掉最久未使用的部分缓存。
     */
    private boolean trimCache(String cachePath) {
        File dir = new File(cachePath);
        File[] files = dir.listFiles();
        // listFiles returns null when the folder is missing or unreadable; that counts as success
        // and nothing is trimmed.
        if (files == null) {
            return true;
        }
        // When external storage is not mounted, the method returns false before any size check or
        // deletion.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return false;
        }
        int dirSize = 0;
        for (int i = 0; i < files.length; i++) {
            dirSize += files[i].length();
        }
        // Trims when the files total over 50 MB or free space drops below 10 MB.
        if ((dirSize > unitSize * 50) || (10 > getFreeSpaceMb())) {
            // Deletes 40% of the file count plus one, truncated: 10 files gives 5, and 3 files
            // gives 2.
            int removeFactor = (int) ((0.4 * files.length) + 1);
            Arrays.sort(files, new FileAgeComparator(this, (byte) 0));
            Log2.debug("清理缓存文件", new Object[0]);
            for (int i = 0; i < removeFactor && i < files.length; i++) {
                files[i].delete();
            }
        }
        
        // The result is true only when more than 50 MB is free after trimming; the constructor
        // ignores it.
        if (getFreeSpaceMb() > 50) {
            return true;
        }
        
        return false;
    }
    
    public final File getCacheDir() {
        return cacheDir;
    }
    
    /**
     * 将下载的文件保存到SD卡缓存目录。
     */
    
    public final String saveBitmap(Bitmap bmp, String url) {
        String saveFilePath = null;
        // Nothing is written when the bitmap is null or less than 10 MB is free. In that case, or
        // when writing fails, null is returned.
        if ((bmp != null) && (10 <= getFreeSpaceMb())) {
            String fileName = toFileName(url);
            String dirPath = cacheDir.getAbsolutePath();
            File saveFile = new File(dirPath, fileName);
            try {
                FileOutputStream fos = new FileOutputStream(saveFile);
                // Every image is stored as JPEG at quality 100, whatever its source format, so any
                // alpha channel is not kept.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                Log2.info("save file:%s ok", saveFile.getAbsolutePath());
                // The path is set only after the write finishes, so a thrown exception leaves the
                // result null.
                saveFilePath = saveFile.getAbsolutePath();
            } catch (FileNotFoundException e) {
                Log2.exception(e);
            } catch (IOException e) {
                Log2.exception(e);
            }
        }
        return saveFilePath;
    }
    
    /**
     * 从缓存中获取指定Url的图片。
     */
    public final Bitmap loadBitmap(String url) {
        Log2.debug("url:" + url, new Object[0]);
        String fileName = toFileName(url);
        File f = new File(cacheDir, fileName);
        if (f.exists()) {
            Log2.debug("cahce is exsit:" + f.getAbsolutePath(), new Object[0]);
            // decodeFile returns null for a corrupt or unreadable file; such a file is deleted
            // below, so the next load fetches the image again.
            Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath());
            if (bm == null) {
                if (f.isFile()) {
                    f.delete();
                }
            } else {
                f = new File(f.getAbsolutePath());
                // The modification time is reset on each hit, and trimming sorts on file age.
                f.setLastModified(System.currentTimeMillis());
                return bm;
            }
        }
        return null;
    }
}
