// Stand-in for the bluefay framework's emoji panel (outside library, not served by any registry): a grid of the Unicode emoticons; a click reports the emoji.
package com.bluefay.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

public class MutilEmojiView extends GridView implements AdapterView.OnItemClickListener {
	public interface OnEmojiClickListener {
		void onEmojiClick(String emoji);
	}

	private OnEmojiClickListener listener;

	public MutilEmojiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(8);
		setOnItemClickListener(this);
	}

	public void a(OnEmojiClickListener listener) {
		this.listener = listener;
	}

	/** Fills the grid with the emoticons U+1F600 to U+1F64F. */
	public void a() {
		String[] emoji = new String[0x50];
		for (int i = 0; i < emoji.length; i++) {
			emoji[i] = new String(Character.toChars(0x1F600 + i));
		}
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, emoji));
	}

	/** Scrolls to the emoji with that index. */
	public void a(int index) {
		setSelection(index);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			listener.onEmojiClick((String) parent.getItemAtPosition(position));
		}
	}
}
