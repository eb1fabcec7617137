package com.galnovik.message.model;

/**
 * 彩信通知: an MMS that is announced but not yet downloaded
 */
public class PushMmsItem extends MessageItem {
	public long expiry;
	public long size;
	public String contentLocation;

	@Override
	public boolean isSms() {
		return false;
	}
}
