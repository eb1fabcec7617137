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
    * Epoch milliseconds are formatted in the device's default time zone, so 0 gives "1970-01-01
    * 00:00:00" only under UTC.
    */
   public static String formatTimestamp(long paramLong) {
      String str = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(paramLong));
      return str;
   }

   /**
    * Returns null when the file does not exist or reading throws. An existing empty file yields an
    * empty string.
    */
   public static String readTextFile(final String path) {
      String encodeText = null;
      final File file = new File(path);
      boolean b;
      if(file.exists() || file.length() > 0L) {
         b = true;
      }
      else {
         b = false;
      }
      if(b) {
         FileInputStream fileInputStream = null;
         try {
            fileInputStream = new FileInputStream(file
                  .getAbsolutePath());
            // The whole file is read in one call into a buffer sized by available().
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
    * Zips a file or directory at paramString1 into paramString2. It returns paramString2 whether
    * or not zipping succeeded; errors are only printed.
    */
   public static String zipFile(String paramString1, String paramString2) {
      final File file = new File(paramString1);
      File localFile2 = new File(paramString2);

      try {
         ZipUtils.zipDirectory(file.getAbsolutePath(), localFile2.getAbsolutePath());
      } catch (Exception e) {
         e.printStackTrace();
      }
      Log2.log("writeTxtToZip path : %s", paramString2);

      return paramString2;
   }

   /**
    * Creates any missing parent directories and writes the JSON text. It returns paramString in
    * every case; a file that cannot be opened is only logged.
    */
   public static String writeJsonFile(JSONObject paramJSONObject,
         String paramString) {
      PrintStream localPrintStream = null;

      File localFile = new File(paramString);
      if (!localFile.getParentFile().exists()) {
         localFile.getParentFile().mkdirs();
      }
      try {
         localPrintStream = new PrintStream(new FileOutputStream(localFile));

         localPrintStream.print(paramJSONObject.toString());

         System.out.println(localFile.getAbsolutePath());
      } catch (FileNotFoundException localFileNotFoundException) {
         localFileNotFoundException.printStackTrace();

         if (localPrintStream != null) {
            localPrintStream.close();
         }

         return paramString;
      } finally {
         if (localPrintStream != null)
            localPrintStream.close();
      }
      if (localPrintStream != null) {
         localPrintStream.close();
      }
      return paramString;
   }

   /**
    * Returns true when any active network exists, whether or not it is connected. A null context
    * gives false.
    */
   public static boolean isNetworkAvailable(Context paramContext) {
      boolean bool = false;
      NetworkInfo localNetworkInfo;
      if (paramContext != null) {
         ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext
               .getSystemService("connectivity");

         localNetworkInfo = localConnectivityManager
               .getActiveNetworkInfo();
         if ((localNetworkInfo == null))
            bool = false;
         else
            bool = true;
      }
   return bool;
   }
}
