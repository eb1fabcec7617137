/*
 * Turns Baidu push payloads into message items, uploads files as multipart POSTs, and applies
 * received items to the local message store. parseMessage reads sender, country, ack ids and an
 * optional file from either a JSON message or, for plain-text messages, the separate custom
 * content, then builds a BaiduMessageItem only when a sender was found. processItem consumes such
 * an item: one carrying an ack id sets an earlier message's state to 8, while any other registers
 * both users and either starts a file download or inserts the message and sends an acknowledgement
 * back if one was requested. postMultipartFiles and readResponse form the upload path, which holds
 * the whole reply in memory.
 */
package com.galnovik.message.plugin.baidu;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bluefay.util.FileUtils;
import com.bluefay.util.Log2;
import com.bluefay.util.PhoneUtils;
import com.galnovik.message.MessageApp;
import com.galnovik.message.model.MessageItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理Baidu消息的工具类
 */
public final class BaiduMessageHelper {

    /**
     * 解析百度推送消息
     * @param message 消息
     * @param customContent 自定义内容
     * @param targetAccount 目标账户
     * @return 消息实例
     */
    public static MessageItem parseMessage(String message, String customContent, String targetAccount) {
        Log2.info("message:%s,customContent:%s", message, customContent);
        BaiduMessageItem messageItem = null;
        String country = null;
        String sender = null;
        String title = null;
        // 非JSON消息时,消息本身即为正文
        String description = message;
        long needackid = 0;
        long ackid = 0;
        String file = null;
        String mime = null;
        // 1.解析	
        do {
            // Only null is rejected here; an empty string is not JSON, so it goes on to the
            // custom-content branch and becomes an empty body.
            if (message == null) {
                Log2.warn("message is empty");
                return null;
            }
            // A message starting with "{" is treated as a JSON envelope, and the customContent
            // argument is ignored: the fields come from the nested custom_content object, and the
            // body becomes the envelope's description, or null if it has none.
            if(message.startsWith("{")){
                description = null;
                try {
                    JSONObject jo = new JSONObject(message);
                    if(jo.has("custom_content")){
                        JSONObject customJson = jo.getJSONObject("custom_content");
                        if(customJson.has("s")){
                            sender = customJson.getString("s");
                        }
                        if(customJson.has("c")){
                            country = customJson.getString("c");
                        }
                        if(customJson.has("id")){
                            needackid = customJson.getLong("id");
                        }
                        if(customJson.has("ack")){
                            ackid = customJson.getLong("ack");
                        }
                        if(customJson.has("file")){
                            file = customJson.getString("file");
                            if(customJson.has("mime")){
                                mime = customJson.getString("mime");
                            }
                        }
                    }
                    if(jo.has("description")){
                        description = jo.getString("description");
                    }
                    if(jo.has("title")){
                        title= jo.getString("title");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            
            // A plain-text message without custom content has no sender, so step 2 builds nothing
            // and the method returns null.
            if (TextUtils.isEmpty(customContent)) {
                break;
            }

            try {
                JSONObject jo = new JSONObject(customContent);
                if (jo.has("s")) {
                    sender = jo.getString("s");
                }
                if (jo.has("c")) {
                    country = jo.getString("c");
                }
                if (jo.has("id")) {
                    needackid = jo.getLong("id");
                }
                if (jo.has("ack")) {
                    ackid = jo.getLong("ack");
                }
                if (jo.has("file")) {
                    file = jo.getString("file");
                    if(jo.has("mime")){
                        mime = jo.getString("mime");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } while (false);
        Log2.debug("country:" + country);
        Log2.debug("sender:" + sender);
        Log2.debug("subject:" + title);
        Log2.debug("body:" + description);
        Log2.debug("needackid:" + needackid);
        Log2.debug("ackid:" + ackid);
        Log2.info("file:%s mime:%s",file,mime);
        // 2. 构建MessageItem
        do {
            // With no sender no item is built, and the null set above is returned; for example,
            // custom content lacking "s" gives null.
            if (sender == null || sender.length() == 0) {
                Log2.warn("sender is empty");
                break;
            }
            messageItem = new BaiduMessageItem();
            messageItem.setAccount(targetAccount);
            messageItem.setNeedAckId(needackid);
            messageItem.setAckId(ackid);
            // Items with a file get type 5 and all others type 4; mime stays null when "file" came
            // without "mime".
            if(file != null){
                messageItem.setFile(file);
                messageItem.setMime(mime);
                messageItem.setType(5);
            }else{
                messageItem.setType(4);
            }
            messageItem.setState(100);
            messageItem.setBox(1);
            // The country prefix is applied only when both values are present and PhoneUtils
            // accepts the sender. For example, country "44" and sender "5551234" give the address
            // "+445551234", while the local number keeps "5551234".
            if(country != null && PhoneUtils.isPhoneNumber(sender)){
                messageItem.setCountry(country);
                messageItem.setLocalNumber(sender);
                sender = "+" + country + sender;
            }
            messageItem.setAddress(sender);
            messageItem.setSubject(title);
            // The time recorded is when the push was parsed on this device; the payload carries no
            // timestamp.
            messageItem.setTime(System.currentTimeMillis());
            messageItem.setBody(description);
        } while (false);

        return messageItem;
    }

    /**
     * Sends every path as a part named "file" in one multipart/form-data POST and returns the
     * reply decoded with charset, or null if any step throws. pathList and mimeList are matched by
     * index, so mimeList needs at least as many entries as pathList.
     */
    public static String postMultipartFiles(Context context, String url, String charset, List<String> pathList,
            List<String> mimeList) {
        String retData = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // A fresh random boundary on each call keeps the delimiter from matching bytes inside
            // the uploaded files.
            String boundary = "-----" + UUID.randomUUID().toString() + "-----";
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2.17) Gecko/20110420 Firefox/3.6.17");// 设置浏览器标识
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("charsert", charset);
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            OutputStream out = conn.getOutputStream();
            InputStream in;
            int pathsize = pathList.size();
            for (int i = 0; i < pathsize; i++) {
                String path = pathList.get(i);
                // Only the file name goes into the part header; the full path is parsed as a Uri
                // and opened through the ContentResolver.
                String filename = FileUtils.getFileName(path);
                Log2.debug("write file:" + path);

                String fileheadkey = "Content-Disposition: form-data; name=\"file\"; filename=\"" + filename
                        + "\"\r\n";
                String filecontenttypekey = "Content-Type: " + mimeList.get(i) + "\r\n";

                StringBuilder fileheadStringBuilder = new StringBuilder();
                fileheadStringBuilder.append("--").append(boundary).append("\r\n");
                fileheadStringBuilder.append(fileheadkey);
                fileheadStringBuilder.append(filecontenttypekey);
                fileheadStringBuilder.append("Content-Transfer-Encoding: binary").append("\r\n").append("\r\n");
                String fileheadString = fileheadStringBuilder.toString();

                out.write(fileheadString.getBytes(charset));

                in = context.getContentResolver().openInputStream(Uri.parse(path));

                try {
                    // The input is closed in finally so each file is released even when copying
                    // fails; that exception still aborts the whole upload and the method returns
                    // null.
                    FileUtils.copy(in, out);
                } finally {
                    in.close();
                }

                out.write("\r\n".getBytes());
            }
            // The boundary followed by "--" marks the last part and ends the body.
            out.write(("--" + boundary + "--\r\n").getBytes());
            out.flush();

            // The request body must be closed before the response is read.
            out.close();

            byte[] datas = readResponse(conn);
            retData = new String(datas, charset);
        } catch (Exception e) {
            Log2.error(e);
        } finally {
            // The connection is disconnected in finally on both success and failure.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return retData;
    }

    /**
     * 处理消息
     * @param item 消息
     */
    public static void processItem(MessageItem item) {
        if (!(item instanceof BaiduMessageItem)) {
            Log2.warn("item is not baidu push message");
            return;
        }
        BaiduMessageItem baiduItem = (BaiduMessageItem) item;
        // An ack id above zero means this push acknowledges an earlier message. Internal items
        // update the MMS store and all others the message manager, each setting state 8 on that
        // id.
        if (baiduItem.getAckId() > 0) {
            long id = baiduItem.getAckId();
            if (baiduItem.isInternal()) {
                MessageApp.getMessageStore().setMmsStatus(id, 8);
            } else {
                MessageApp.getMessageManager().updateState(id, 8);
            }
        } else {
            MessageApp.getUserManager().addUser(baiduItem.getAccount());
            MessageApp.getUserManager().addUser(baiduItem.getAddress());
            
            // Items with a file go to DownloadFileTask on the thread pool and are not inserted
            // here.
            if(baiduItem.getFile()!=null){
                new DownloadFileTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new MessageItem[]{baiduItem});
            }else{
                Uri uri = MessageApp.getMessageManager().insertMessage(item);
                Log2.debug("insert message:" + uri);
                // need ack
                long ackid = baiduItem.getNeedAckId();
                // When the sender asked for an acknowledgement, a type-4 item carrying the
                // received id as its needack id is sent back to the same address.
                if (ackid > 0) {
                    BaiduMessageItem ackItem = new BaiduMessageItem();
                    ackItem.setState(100);
                    ackItem.setAddress(item.getAddress());
                    ackItem.setType(4);
                    ackItem.setNeedAckId(ackid);
                    MessageApp.getMessageManager().sendMessage(ackItem,null);
                }
            }
        }
    }

    /**
     * Reads the connection's input in 4096-byte chunks until read returns -1 and returns every
     * byte received.
     */
    private static byte[] readResponse(URLConnection connection) throws IOException {
        InputStream in = connection.getInputStream();
        connection.getContentLength();

        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] tmp = new byte[4096];
        int len = -1;
        while ((len = in.read(tmp)) != -1) {
            bo.write(tmp, 0, len);
        }
        byte[] datas = bo.toByteArray();
        in.close();
        bo.close();
        return datas;
    }
}
