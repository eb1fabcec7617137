/*
 * Fetches the cloud contact size and update time on a background thread, then hands a result code
 * and the parsed map to the fragment's contactListener on the UI thread. doInBackground performs a
 * GET on the first URL, classifies the body and fills the contacts map through
 * ContactResponseParser; onPostExecute forwards both values. Result codes: 0 for a null body or
 * the body "0", 1 for a parsed reply, -999 when the JSON has a Code key, and 300 when the body is
 * not valid JSON.
 */
package com.galnovik.cloud.ui;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.galnovik.cloud.net.CloudHttpClient;
import com.galnovik.cloud.net.ContactResponseParser;

final class ContactFetchTask extends AsyncTask {
    final ContactFragment fragment;
    private String responseText;

    CloudHttpClient httpClient = new CloudHttpClient();
    ContactResponseParser parser = new ContactResponseParser();

    /**
     * Filled on the background thread by the parser and read in onPostExecute; AsyncTask orders
     * these two steps, so no locking is needed.
     */
    Map<String, String> contacts = new HashMap<String, String>();

    ContactFetchTask(ContactFragment fragment) {
        this.fragment = fragment;
    }

    private Integer fetchContacts(String... urls) {
        // Only the first URL is used; refreshCloudInfo passes exactly one.
        String url = urls[0];
        // the URL carries the access token, so it is masked before logging
        com.bluefay.b.g.a("url:" + String.valueOf(url).replaceAll(
                "access_token=[^&]*", "access_token=***"));

        int ret = 0;
        responseText = httpClient.get(url);

        com.bluefay.b.g.a("getContactsFromService text:%s", responseText);

        // A null body or the literal "0" returns 0, which ContactSyncListener handles as a failure
        // by showing a cloud count of 0 and a blank time.
        if ((responseText == null) || responseText.equals("0")
                || responseText.equals(null)) {
            return 0;
        } else {
            ret = 1;
            try {
                JSONObject obj = new JSONObject(responseText);
                // a "Code" entry means the server refused the token
                if (obj.has("Code")) {
                    ret = -999;
                } else {
                    parser.parse(responseText, contacts);
                    if (contacts == null) {
                        ret = 300;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that the JSON parser rejects gives 300, which takes the same failure
                // branch as 0.
                ret = 300;
            }

            return ret;
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // execute is called with a String[], and a raw varargs call passes that array through as
        // params, so the cast succeeds.
        return fetchContacts((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer code = (Integer) result;
        if (fragment.contactListener != null) {
            // The map is forwarded even when it is empty; only code 1 makes the listener read it.
            fragment.contactListener.onResult(code, contacts);
        }
    }
}
