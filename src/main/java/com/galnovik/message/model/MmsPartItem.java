package com.galnovik.message.model;

/**
 * 彩信的一个部分
 */
public class MmsPartItem {
	public long id;
	public String contentId;
	public String contentLocation;
	public String contentType;
	public String text;
	public String uri;

	public String getContentType() {
		return contentType;
	}

	public boolean isText() {
		return "text/plain".equals(contentType);
	}

	public boolean isSmil() {
		return "application/smil".equals(contentType);
	}

	public boolean isImage() {
		return contentType != null && contentType.startsWith("image/");
	}

	public boolean isVideo() {
		return contentType != null && contentType.startsWith("video/");
	}

	public boolean isAudio() {
		return contentType != null && contentType.startsWith("audio/");
	}

	/** Where the part's data is read: its own uri, else its row of the MMS provider. */
	public String getDataUri() {
		return uri != null ? uri : "content://mms/part/" + id;
	}

	/** The last path segment of the part's location or uri, or null. */
	public String getFileName() {
		String path = contentLocation != null ? contentLocation : uri;
		if (path == null) {
			return null;
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
