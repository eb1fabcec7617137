package com.galnovik.message.model;

import java.util.ArrayList;

/**
 * 一条彩信: the message with its parts
 */
public class MmsItem extends MessageItem {
	private final ArrayList<MmsPartItem> parts = new ArrayList<MmsPartItem>();
	private String fileUri;

	public void addPart(MmsPartItem part) {
		parts.add(part);
	}

	/** The file of a downloaded attachment. */
	public void setFileUri(String fileUri) {
		this.fileUri = fileUri;
	}

	@Override
	public String getFile() {
		return fileUri;
	}

	public MmsPartItem getPart(int index) {
		return parts.get(index);
	}

	public int getPartCount() {
		return parts.size();
	}

	/** The first part that is neither text nor SMIL, or null. */
	public MmsPartItem getAttachment() {
		for (MmsPartItem part : parts) {
			if (!part.isText() && !part.isSmil()) {
				return part;
			}
		}
		return null;
	}

	public boolean hasAttachment() {
		return getAttachment() != null;
	}

	public boolean isIncoming() {
		return getType() == 1;
	}

	public String getContentType() {
		return "application/vnd.wap.multipart.related";
	}

	@Override
	public boolean isMms() {
		return true;
	}
}
