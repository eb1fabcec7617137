/*
 * Static helpers for the cloud tasks: timestamp formatting, reading a whole file as UTF-8 text,
 * zipping through ZipUtils, writing a JSON object to a file and checking for an active network.
 * The file helpers report failures only by printing them. As a result, readTextFile can return
 * null and the writers return their path unchanged instead of throwing.
 */
package com.galnovik.cloud.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bluefay.log.Log2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public final class CloudUtils {
   private static final char[] HEX_DIGITS = new char[] {
         '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
         'D', 'E', 'F' };

   /**
    * Formats milliseconds since the epoch in the default time zone and locale, with hours on a
    * 24-hour clock.
    */
   public static String formatTimestamp(long time) {
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
   }

   /**
    * Returns null when the file is absent or when reading throws before decoding.
    */
   public static String readTextFile(final String path) {
      String encodeText = null;
      final File file = new File(path);
      boolean present;
      if(file.exists() || file.length() > 0L) {
         present = true;
      }
      else {
         present = false;
      }
      if(present) {
         FileInputStream fileInputStream = null;
         try {
            fileInputStream = new FileInputStream(file
                  .getAbsolutePath());
            // The buffer is sized from available() and filled by one read call before the bytes
            // are decoded as UTF-8.
            final byte[] buffer = new byte[fileInputStream.available()];
            fileInputStream.read(buffer);
            encodeText = EncodingUtils.getString(buffer, "UTF-8");
            fileInputStream.close();
         }
         catch(final Exception ex) {
            ex.printStackTrace();
         }
         finally {
            if(fileInputStream != null) {
               try {
                  fileInputStream.close();
               }
               catch(final Exception ex) {
                  ex.printStackTrace();
               }
            }
         }
      }
      return encodeText;
   }

   /**
    * Zips a file or directory at source into zipPath. It returns zipPath whether or not zipping
    * succeeded; errors are only printed.
    */
   public static String zipFile(String source, String zipPath) {
      // source may be a single file; ZipUtils then stores it under its own name.
      final File file = new File(source);
      File zip = new File(zipPath);

      try {
         ZipUtils.zipDirectory(file.getAbsolutePath(), zip.getAbsolutePath());
      } catch (Exception e) {
         e.printStackTrace();
      }
      Log2.log("writeTxtToZip path : %s", zipPath);

      return zipPath;
   }

   /**
    * Creates any missing parent directories and writes the JSON text. It returns path in every
    * case; a file that cannot be opened is only logged.
    */
   public static String writeJsonFile(JSONObject json,
         String path) {
      PrintStream out = null;

      File file = new File(path);
      // path must have a parent directory; any missing parent directories are created first.
      if (!file.getParentFile().exists()) {
         file.getParentFile().mkdirs();
      }
      try {
         out = new PrintStream(new FileOutputStream(file));

         out.print(json.toString());

         System.out.println(file.getAbsolutePath());
      } catch (FileNotFoundException e) {
         e.printStackTrace();

         if (out != null) {
            out.close();
         }

         return path;
      } finally {
         if (out != null)
            out.close();
      }
      if (out != null) {
         out.close();
      }
      return path;
   }

   /**
    * Returns true when the system reports an active network, whether or not it is connected yet,
    * and false for a null context.
    */
   public static boolean isNetworkAvailable(Context context) {
      boolean bool = false;
      NetworkInfo info;
      if (context != null) {
         ConnectivityManager manager = (ConnectivityManager)context
               .getSystemService(Context.CONNECTIVITY_SERVICE);

         info = manager
               .getActiveNetworkInfo();
         if ((info == null))
            bool = false;
         else
            bool = true;
      }
   return bool;
   }
}
