package com.galnovik.message.ui;

import android.view.View;

import com.galnovik.message.R;

/**
 * The buttons around the message text: attachments, smileys, send and pick a recipient.
 */
final class BottomButtonClickListener implements View.OnClickListener {
	private final MessageListFragment fragment;

	BottomButtonClickListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_attach) {
			MessageListFragment.toggleAttachmentPanel(fragment);
		} else if (id == R.id.emotion_button) {
			MessageListFragment.toggleSmileyPanel(fragment);
		} else if (id == R.id.show_extension_button) {
			MessageListFragment.sendMessage(fragment);
		} else if (id == R.id.btn_attach_recipient) {
			MessageListFragment.pickContact(fragment);
		}
	}
}
