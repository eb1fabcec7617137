package com.galnovik.message;

/**
 * String ids of the message module.
 */
public final class MessageStrings {
	public static final int mms_image = R.string.mms_image;
	public static final int mms_video = R.string.mms_video;
	public static final int mms_audio = R.string.mms_audio;
	public static final int mms_file = R.string.mms_file;
	public static final int push_mms_location = R.string.push_mms_location;
	public static final int push_mms_size = R.string.push_mms_size;
	public static final int push_mms_expiry = R.string.push_mms_expiry;

	private MessageStrings() {
	}
}
