package com.galnovik.message.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.galnovik.message.MessageStrings;

/**
 * The page of attachments: image, video, audio or any file is picked from another app, and the
 * picked file goes to the listener with its type (the picker's, else the kind asked for).
 */
final class AttachmentPageAdapter extends ArrayAdapter<String> implements AdapterView.OnItemClickListener {
	private static final int REQUEST_BASE = 200;
	private static final String[] TYPES = new String[] { "image/*", "video/*", "audio/*", "*/*" };

	private EmojiSelectListener listener;

	AttachmentPageAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1, new String[] { context.getString(MessageStrings.mms_image),
				context.getString(MessageStrings.mms_video), context.getString(MessageStrings.mms_audio),
				context.getString(MessageStrings.mms_file) });
	}

	void setEmojiSelectListener(EmojiSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(TYPES[position]);
			listener.pick(Intent.createChooser(intent, getItem(position)), REQUEST_BASE + position);
		}
	}

	void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode >= REQUEST_BASE && requestCode < REQUEST_BASE + TYPES.length
				&& resultCode == Activity.RESULT_OK && data != null && data.getData() != null && listener != null) {
			String type = getContext().getContentResolver().getType(data.getData());
			listener.attach(data.getData(), type != null ? type : TYPES[requestCode - REQUEST_BASE]);
		}
	}
}
