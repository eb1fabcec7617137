package com.galnovik.message.ui;

import android.content.Intent;
import android.net.Uri;

import com.bluefay.emoji.widget.MutilEmojiView;

/**
 * Hears the bottom panel: a chosen emoji or smiley goes into the message; an attachment page asks
 * for a file with pick and hands the picked file to attach.
 */
interface EmojiSelectListener extends MutilEmojiView.OnEmojiClickListener {
	void pick(Intent intent, int requestCode);

	void attach(Uri uri, String mimeType);
}
