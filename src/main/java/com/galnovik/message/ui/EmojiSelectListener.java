package com.galnovik.message.ui;

import android.content.Intent;

import com.bluefay.emoji.widget.MutilEmojiView;

/**
 * Hears the bottom panel: a chosen emoji, smiley or attachment text goes into the message; an
 * attachment page asks for a file with pick.
 */
interface EmojiSelectListener extends MutilEmojiView.OnEmojiClickListener {
	void pick(Intent intent, int requestCode);
}
