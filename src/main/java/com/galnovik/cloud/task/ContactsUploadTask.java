/*
 * Serializes every local contact and group into one JSON object under "Contacts" and "group". It
 * writes that object to the configured JSON path, zips it to the configured upload path and posts
 * the zip to the URL given as the first String argument. Only a client code of 1 leads to reading
 * the reply, which is screened for error codes and then parsed into resultMap. onPostExecute hands
 * the integer code and resultMap to the callback on the main thread.
 */
package com.galnovik.cloud.task;

import android.content.Context;
import android.os.AsyncTask;

import com.bluefay.log.Log2;
import com.galnovik.cloud.data.CloudConfig;
import com.galnovik.cloud.data.ContactInfo;
import com.galnovik.cloud.data.ContactRepository;
import com.galnovik.cloud.data.GroupInfo;
import com.galnovik.cloud.net.CloudHttpClient;
import com.galnovik.cloud.net.ContactResponseParser;
import com.galnovik.cloud.net.HttpResult;
import com.galnovik.cloud.util.CloudUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContactsUploadTask extends AsyncTask {
   private CloudHttpClient apiClient;
   private TaskCallback callback;
   private Context context;
   private ContactResponseParser responseParser;
   private String responseBody;
   private Map resultMap;

   public ContactsUploadTask(TaskCallback callback, Context context) {
      this.resultMap = new HashMap();
      this.callback = callback;
      this.context = context;
   }

   /**
    * args[0] is the URL. It returns the server's "Code" when that is -10101, -10102,
    * -10103 or -999, and 300 on a malformed reply. It returns 1 once the reply is parsed, 100 when
    * the client reports 100, and 0 for any other client code.
    */
   private Integer uploadContacts(String[] args) {
      List<ContactInfo> raw = ContactRepository.getContacts(context);
      List<GroupInfo> group = ContactRepository.getGroups(context);
      // 给服务器提交联系人信息。
      JSONArray raws = new JSONArray();
		// toJson runs twice per contact, once for the payload and once for the log line.
		for (ContactInfo rawcontact : raw) {
			raws.put(rawcontact.toJson());
			Log2.log("rawcontact list:%s",
					rawcontact.toJson().toString());
		}
		JSONArray groups = new JSONArray();
		for (GroupInfo groupinfo : group) {
			groups.put(groupinfo.toJson());
		}
		JSONObject json = new JSONObject();
		// A failed put is only printed, so the upload goes on with whatever keys were added.
		try {
			json.put("Contacts", raws);
			json.put("group", groups);
		} catch (JSONException e) {
			e.printStackTrace();
		}
      Log2.log("list:%s", json.toString());
      // The download task reads its unpacked contacts from this same configured JSON path.
      String jsonPath = CloudUtils.writeJsonFile(json, CloudConfig.getJsonPath(this.context));
      // zipFile returns the target path even when zipping failed, so the post is attempted
      // regardless.
      String zipPath = CloudUtils.zipFile(jsonPath, CloudConfig.getUploadZipPath(this.context));
      String url = args[0];
      Log2.log("upload contacts url:" + url, new Object[0]);
      this.apiClient = new CloudHttpClient();
      HttpResult result = this.apiClient.postZip(url, zipPath);
      int code = result.getCode();
      this.responseBody = result.getBody();

      if (code == 1) {
         try {
            JSONObject reply = new JSONObject(this.responseBody);
            int replyCode;
            // A reply without "Code", or with any other value, falls through to parsing.
            if (reply.has("Code")) {
               replyCode = reply.getInt("Code");
               if (replyCode == -10101) {
                  return Integer.valueOf(-10101);
               }

               if (replyCode == -10102) {
                  return Integer.valueOf(-10102);
               }

               if (replyCode == -10103) {
                  return Integer.valueOf(-10103);
               }

               if (replyCode == -999) {
                  return Integer.valueOf(-999);
               }
            }

            this.responseParser = new ContactResponseParser();
            // parse is a static call that fills resultMap in place; this is the map that
            // onPostExecute later delivers.
            ContactResponseParser.parse(this.responseBody, this.resultMap);
         } catch (JSONException e) {
            e.printStackTrace();
            return Integer.valueOf(300);
         }

         if (this.resultMap != null) {
            return Integer.valueOf(1);
         }
         return Integer.valueOf(300);
      }
         
      if (code == 100) {
          return Integer.valueOf(100);
      }

      return Integer.valueOf(0);
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      return uploadContacts((String[])params);
   }

   @Override
   protected final void onPostExecute(Object result) {
      // The result is always an Integer produced by uploadContacts.
      Integer code = (Integer)result;

      if (this.callback != null) {
         this.callback.onResult(code, this.resultMap);
      }
   }
}
