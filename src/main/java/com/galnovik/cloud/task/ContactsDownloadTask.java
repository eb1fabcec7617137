/*
 * Downloads a zipped contacts archive in the background, extracts it into the "cloud" OS
 * subdirectory, parses the JSON file inside and merges each remote contact with the local ones
 * before saving them together with the groups. doInBackground takes the URL as the first element
 * of a String array, and downloadContacts turns the outcome into an integer code. onPostExecute
 * runs on the main thread and passes that code and resultMap to the callback. The codes are 0 when
 * the download or the extraction fails, -999 when the client returns "-999", 300 on malformed JSON
 * and 1 after saving.
 */
package com.galnovik.cloud.task;

import android.content.Context;
import android.os.AsyncTask;

import com.bluefay.log.Log2;
import com.galnovik.cloud.data.CloudConfig;
import com.galnovik.cloud.data.ContactInfo;
import com.galnovik.cloud.data.ContactRepository;
import com.galnovik.cloud.data.ContactSnapshot;
import com.galnovik.cloud.data.GroupInfo;
import com.galnovik.cloud.net.CloudHttpClient;
import com.galnovik.cloud.util.CloudUtils;
import com.galnovik.cloud.util.ZipUtils;
import com.galnovik.os.AppDirectories;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContactsDownloadTask extends AsyncTask {
   private boolean enabled;
   private TaskCallback callback;
   private Map resultMap;
   private Context context;
   private ContactSnapshot snapshot;

   public ContactsDownloadTask(TaskCallback callback, Context context) {
      this.enabled = true;
      this.snapshot = new ContactSnapshot();
      this.resultMap = new HashMap<Integer, Map>();
      this.callback = callback;
      this.context = context;
   }

   private Integer downloadContacts(String... args) {
      final String url = args[0];
      Log2.log("download constacts url:" + url, new Object[0]);

      final CloudHttpClient httpClient = new CloudHttpClient();
      final String zipPath = httpClient.downloadZip(context, url);
      if(zipPath == null) {
         return 0;
      }
      if(zipPath.equals("-999")) {
         return -999;
      }

      // Extracts the file at the configured download zip path; the trailing separator is needed
      // because extractEntry joins the root and each entry name by plain concatenation.
      boolean unZip = ZipUtils
            .unzipFile(
                  CloudConfig.getDownloadZipPath(context),
                  AppDirectories.getInstance(context).getOsSubdir("cloud")
                        .getAbsolutePath() + File.separator);
      if(!unZip) {
         return 0;
      }
      JSONObject jsonObject = null;
      final String contactsText = CloudUtils.readTextFile(
            CloudConfig.getJsonPath(context));
      // Local contacts are loaded once so that each remote contact can be merged against them.
      List localContacts = ContactRepository.getContacts(context);
      final List<GroupInfo> groupList = new ArrayList<GroupInfo>();
      List<ContactInfo> contacts = new ArrayList<ContactInfo>();
      
      try {
    	  
         jsonObject = new JSONObject(contactsText);
         // Both keys are optional: without "group" the group list stays empty, and without
         // "Contacts" no contact is queued.
         if(jsonObject.has("group")) {
        	 JSONArray groupArray = jsonObject.getJSONArray("group");
        	 for(int i = 0;i<groupArray.length();i++){
        		 JSONObject group = groupArray.getJSONObject(i);
        		 String title = group.getString("title");
        		 
        		 // A missing "title" or "id" throws JSONException, which aborts the whole parse
        		 // with 300, so nothing is saved.
        		 long id = group.getLong("id");
        		 groupList.add(new GroupInfo(id,title));
        	 }
         }
         if(jsonObject.has("Contacts")){
        	 JSONArray raws = jsonObject.getJSONArray("Contacts");
         for (int i = 0; i <raws.length(); i++) {
				JSONObject item = raws.getJSONObject(i);
				ContactInfo contactInfo = ContactInfo.fromJson(item);
				if (contactInfo != null) {
					ContactInfo mergedContact = ContactRepository
							.mergeContact(localContacts, contactInfo);

					// Local, deleted and non-empty contacts are each queued for saving
					if (mergedContact.isLocal()) {
						contacts.add(mergedContact);
					} else if (mergedContact.isDeleted()) {
						contacts.add(mergedContact);
					} else if (!mergedContact.isDeleted()
							&& mergedContact.getEntries().size() != 0) {
						contacts.add(mergedContact);
					}
				}
			}
         }
         Log2.log("group list:" + groupList.size() + ";"+ "Contacts list:" + contacts.size(), new Object[0]);
      } catch (final JSONException e) {
         e.printStackTrace();
         return 300;
      }

     // Saving happens only after every group and contact has parsed; either list may be empty.
     ContactRepository.saveContacts(context, contacts,groupList);
      
      return 1;
   }

   @Override
   protected final Object doInBackground(final Object[] params) {
      return this.downloadContacts((String[])params);
   }

   @Override
   protected final void onPostExecute(final Object result) {
      final Integer code = (Integer)result;
      if(this.callback != null) {
         this.callback.onResult(code, this.resultMap);
      }
   }
}
