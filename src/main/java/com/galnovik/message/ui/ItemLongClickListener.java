package com.galnovik.message.ui;

import android.view.View;
import android.widget.AdapterView;

import com.galnovik.message.model.MessageItem;

/**
 * A long press enters selection mode with the pressed message selected.
 */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final MessageListFragment fragment;

	ItemLongClickListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		MessageItem item = (MessageItem) parent.getItemAtPosition(position);
		if (item == null) {
			return false;
		}
		if (!fragment.b()) {
			fragment.exitEditMode();
		}
		MessageListFragment.selectItem(fragment, item.getId());
		return true;
	}
}
