/*
 * Downloads the file that an incoming push message points at, stores it under the app's message
 * directory, and records it as a received MMS. The background step rejects items of the wrong
 * class and offline state, writes the bytes, builds a one-part MmsItem whose body is a localized
 * label for the media kind, and saves it. On success the UI-thread step queues a type 4 reply
 * carrying the incoming ack. The item is kept in a field so onPostExecute can read it after
 * doInBackground sets it.
 */
package com.galnovik.message.plugin.baidu;

import android.os.AsyncTask;

import com.bluefay.android.Callback;
import com.bluefay.android.NetUtils;
import com.bluefay.app.AppContext;
import com.bluefay.core.FileDownloader;
import com.bluefay.core.FileUtils;
import com.bluefay.core.Log2;
import com.galnovik.message.MessageApp;
import com.galnovik.message.MessageStrings;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.model.MmsItem;
import com.galnovik.message.model.MmsPartItem;
import com.galnovik.os.AppDirectories;

import java.io.File;
import java.io.IOException;

public final class DownloadFileTask extends AsyncTask {
    private Callback listener = null;
    private MessageItem messageItem;

    /**
     * Canonical paths resolve ".." segments and links before comparing, so a name such as "../x"
     * that leaves dir gives false. The trailing separator stops a sibling such as "message2" from
     * matching a base of "message". An IOException also gives false, so the file is rejected. A
     * null dir falls back to the working directory.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            File base = dir != null ? dir : new File("");
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            Log2.logException(e);
            return false;
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        messageItem = ((MessageItem[]) params)[0];

        // 10001 marks an item of the wrong class; it is checked before connectivity, so it is
        // returned even when offline.
        Integer errResult = 10001;
        if (!(messageItem instanceof BaiduMessageItem)) {
            return errResult;
        }

        if (!NetUtils.isConnected(AppContext.getContext())) {
            return 10;
        }

        BaiduMessageItem item = (BaiduMessageItem) messageItem;
        String fileUrl = item.getFileUrl();
        String mimeType = item.getMimeType();
        Log2.info("fileurl:%s, mime:%s", fileUrl, mimeType);

        int retcode;
        byte[] urlData = FileDownloader.download(fileUrl);
        if (urlData != null && (urlData.length != 0)) {
            // The name is taken from the URL, so the resolved file is checked against the
            // directory before anything is written; a failure returns 30 and saves nothing.
            String downloadFilename = FileUtils.fileNameOf(fileUrl);
            File downloadDir = AppDirectories.getInstance(AppContext.getContext()).getOsSubdir("message");
            File downloadToFile = new File(downloadDir, downloadFilename);
            if (!isInsideDir(downloadDir, downloadToFile)) {
                Log2.error("invalid file name:" + downloadFilename);
                return 30;
            }
            String filePath = downloadToFile.getAbsolutePath();
            FileUtils.writeBytes(filePath, urlData);

            MmsItem mms = new MmsItem();
            mms.setType(100);
            mms.setAddress(messageItem.getAddress());
            mms.setBox(1);
            mms.setStatus(5);
            MmsPartItem part = new MmsPartItem();
            part.contentType = mimeType;
            part.uri = "file://" + filePath;
            part.contentLocation = part.uri;
            mms.addPart(part);
            // The body label follows the part's content type, tested as image, then video, then
            // audio; any other type gets the generic file label.
            if (part.isImage()) {
                mms.setBody(AppContext.getContext().getString(MessageStrings.mms_image));
            } else if (part.isVideo()) {
                mms.setBody(AppContext.getContext().getString(MessageStrings.mms_video));
            } else if (part.isAudio()) {
                mms.setBody(AppContext.getContext().getString(MessageStrings.mms_audio));
            } else {
                mms.setBody(AppContext.getContext().getString(MessageStrings.mms_file));
            }
            mms.setFileUri(part.uri);
            MessageApp.getMessageStore().saveMessage(mms);
            retcode = 1;
        } else {
            Log2.error("download data is empty:" + urlData);
            retcode = 10;
        }

        return retcode;
    }

    @Override
    protected final void onPostExecute(Object arg) {
        Integer result = (Integer) arg;
        Log2.debugFormat("onPostExecute");

        // The reply is queued only after a successful save, so a failed download sends no receipt.
        if (result == 1) {
            BaiduMessageItem item = (BaiduMessageItem) messageItem;
            long ack = item.getAck();
            // No reply is queued when the ack is zero or negative; the reply reuses the incoming
            // address and marks itself with extra "1".
            if (ack > 0) {
                BaiduMessageItem replyMessage = new BaiduMessageItem();
                replyMessage.setType(4);
                replyMessage.setAck(ack);
                replyMessage.setAddress(item.getAddress());
                replyMessage.setStatus(100);
                replyMessage.setExtra("1");
                MessageApp.getMessageStore().queueMessage(replyMessage, null);
            }
        }

        if (listener != null) {
            listener.onResult(result, null, null);
        }
    }

}
