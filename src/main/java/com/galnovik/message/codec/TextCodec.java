package com.galnovik.message.codec;

import com.google.android.mms.pdu.EncodedStringValue;

/**
 * Text with its MMS charset (a MIBenum such as 106 for UTF-8): the platform's EncodedStringValue under
 * the names the message store uses.
 */
public class TextCodec extends EncodedStringValue {
	public TextCodec(int charset, byte[] bytes) {
		super(charset, bytes);
	}

	public TextCodec(String text) {
		super(text);
	}

	public byte[] getTextBytes() {
		return getTextString();
	}

	public int getCharset() {
		return getCharacterSet();
	}
}
