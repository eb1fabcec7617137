/*
 * Checks with the server whether a phone number or email address belongs to a registered account
 * and, if so, adds both the queried address and the server's account name to the contact store.
 * The background step strips a leading plus, picks the account type, signs the request and parses
 * the reply. The success flag, the address and the account name are kept in fields for
 * onPostExecute, which runs on the UI thread and passes the code and the success flag to the
 * listener.
 */
package com.galnovik.message.plugin.baidu;

import android.net.Uri;
import android.os.AsyncTask;

import com.bluefay.android.Callback;
import com.bluefay.android.NetUtils;
import com.bluefay.app.AppContext;
import com.bluefay.core.Http;
import com.bluefay.core.Log2;
import com.bluefay.core.StringUtils;
import com.galnovik.message.MessageApp;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class QueryAddressTask extends AsyncTask {
    private Callback listener;

    private boolean success;
    private String address;
    private String accountName;

    public QueryAddressTask(Callback cb) {
        listener = cb;
    }

    /**
     * Only the first argument is used; any others are ignored.
     */
    private Integer queryAddress(String... addresses) {
        return fillInformation(addresses[0]);
    }

    private int fillInformation(String arg) {

        String account = arg;
        // The address is stored before the plus is stripped, so the contact saved later keeps its
        // original form: "+123" is saved as "+123", while the request uses "123".
        address = account;
        Log2.debug("QueryAddressTask start " + "address:" + account);

        if (!NetUtils.isConnected(AppContext.getContext())) {
            return 10;
        }

        if (account.startsWith("+"))
            account = account.substring(1);
        
        MessageApp.getServerApi();
        String accountType = "phone";
        // Anything not recognized as an email address is sent as a phone account.
        if (StringUtils.isEmail(account)) {
            accountType = "email";
        }

        StringBuffer sign_para_sb = new StringBuffer();
        sign_para_sb.append("baidu");
        sign_para_sb.append(accountType);
        sign_para_sb.append(account);

        // Request signature: sign("push" + sign("baidu" + type + account))
        String signature = NetUtils.sign("push"
                + NetUtils.sign(sign_para_sb.toString()));
        String url = String.format("%s%s%s&account_type=%s&account_code=%s&sign=%s", "https://account.example", "/Msg_BaiduPush", "/MsgServerAction?method=verify_account_db", accountType, Uri.encode(account),
                signature);

        Log2.debugFormat("url:" + url);

        int retcode;

        byte[] urlData = Http.fetchBytes(url);
        // A null or empty reply is a network failure (10); an unreadable reply overwrites any
        // retcode already read with 30.
        if (urlData != null && (urlData.length != 0)) {
            try {
                String json = new String(urlData, "UTF-8");
                Log2.debugFormat("json=%s", json);
                JSONObject obj = new JSONObject(json);
                retcode = obj.getInt("retcode");
                String retmsg = obj.getString("retmsg");
                Log2.debugFormat("retcode=%d,retmsg=%s", retcode, retmsg);

                if (obj.has("data")) {
                    JSONObject dataObj = obj
                            .getJSONObject("data");

                    // The phone form is checked first, so it wins when the reply has both. It is
                    // built as "+" then user_phone_reg then user_phone, e.g. "86" and "1234" give
                    // "+861234".
                    if (dataObj.has("user_phone")
                            && dataObj.has("user_phone_reg")) {
                        accountName = "+" + dataObj.getString("user_phone_reg")
                                + dataObj.getString("user_phone");
                    } else if (dataObj.has("user_email")) {
                        accountName = dataObj.getString("user_email");
                    }
                }

            } catch (UnsupportedEncodingException e) {
                retcode = 30;
                Log2.logException(e);
            } catch (JSONException e) {
                retcode = 30;
                Log2.logException(e);
            }
        } else {
            Log2.error("data is null or empty");
            retcode = 10;
        }

        // Success needs retcode 1 and nothing else, so accountName may still be null when data
        // lacked the expected fields.
        this.success = (retcode == 1);

        return retcode;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return queryAddress((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object arg) {
        Integer result = (Integer) arg;
        Log2.debugFormat("onPostExecute");

        if (success) {
            MessageApp.getContactStore().addContact(address);
            MessageApp.getContactStore().addContact(accountName);
        }

        if (listener != null) {
            listener.onResult(result, null, success);
        }
    }
}
