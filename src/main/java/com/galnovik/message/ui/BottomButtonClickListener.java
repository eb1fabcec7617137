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
			MessageListFragment.access$7700(fragment);
		} else if (id == R.id.emotion_button) {
			MessageListFragment.access$7800(fragment);
		} else if (id == R.id.show_extension_button) {
			MessageListFragment.access$7900(fragment);
		} else if (id == R.id.btn_attach_recipient) {
			MessageListFragment.access$8000(fragment);
		}
	}
}
