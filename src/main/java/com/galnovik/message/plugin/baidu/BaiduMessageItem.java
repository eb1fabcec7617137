package com.galnovik.message.plugin.baidu;

import com.galnovik.message.model.MessageItem;

/**
 * 在线消息: a message of the push server. needAckId is the sender's id of a message that wants an
 * acknowledgement (ack), ackId the id of this device's message that the other side acknowledges;
 * file is the URL of a sent file, or "1" in the acknowledgement of a downloaded file.
 */
public class BaiduMessageItem extends MessageItem {
    private String account;
    private long needAckId;
    private long ackId;
    private String file;
    private String mime;
    private String country;
    private String localNumber;
    private String msgId;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public long getNeedAckId() {
        return needAckId;
    }

    public void setNeedAckId(long needAckId) {
        this.needAckId = needAckId;
    }

    public long getAck() {
        return needAckId;
    }

    public void setAck(long ack) {
        needAckId = ack;
    }

    public long getAckId() {
        return ackId;
    }

    public void setAckId(long ackId) {
        this.ackId = ackId;
    }

    @Override
    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getFileUrl() {
        return file;
    }

    public void setExtra(String extra) {
        file = extra;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public String getMimeType() {
        return mime;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLocalNumber(String localNumber) {
        this.localNumber = localNumber;
    }

    /** The server's id of a pulled message. */
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /** True when the acknowledged message of this device is a file message, kept as MMS. */
    public boolean isInternal() {
        return file != null;
    }
}
