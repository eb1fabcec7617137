package com.galnovik.message.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.galnovik.message.R;

/**
 * The page of text smileys; a click puts the smiley into the message.
 */
final class SmileyPageAdapter extends ArrayAdapter<String> implements AdapterView.OnItemClickListener {
	private EmojiSelectListener listener;

	SmileyPageAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1, context.getResources().getStringArray(R.array.smileys));
	}

	void setEmojiSelectListener(EmojiSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			listener.onEmojiClick(getItem(position));
		}
	}
}
