package com.galnovik.message.ui;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.galnovik.message.MessageApp;

/**
 * Puts the chosen text at the cursor of the message text; starts the attachment pickers for the
 * fragment, whose results go back to the attachment page. A picked file is sent online to the first
 * recipient when online messages are on, else its URI goes into the text.
 */
final class EmojiSelectHandler implements EmojiSelectListener {
	private final MessageListFragment fragment;

	EmojiSelectHandler(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEmojiClick(String text) {
		EditText input = fragment.messageInput;
		int start = Math.max(input.getSelectionStart(), 0);
		int end = Math.max(input.getSelectionEnd(), 0);
		input.getEditableText().replace(Math.min(start, end), Math.max(start, end), text);
	}

	@Override
	public void pick(Intent intent, int requestCode) {
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	public void attach(Uri uri, String mimeType) {
		if (fragment.alternateSendMode && fragment.collectRecipients()) {
			MessageApp.getMessageManager().sendInstantFile(fragment.recipients.split(",")[0], uri.toString(), mimeType,
					fragment.sendListener);
		} else {
			onEmojiClick(uri.toString());
		}
	}
}
