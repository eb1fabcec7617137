package com.galnovik.message.ui;

import android.view.View;
import android.widget.AdapterView;

import com.galnovik.message.model.MessageItem;

/**
 * A click on a message selects it in selection mode; otherwise it opens an MMS and shows the
 * actions of a text.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	private final MessageListFragment fragment;

	ItemClickListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MessageItem item = (MessageItem) parent.getItemAtPosition(position);
		if (item == null) {
			return;
		}
		if (fragment.b()) {
			MessageListFragment.selectItem(fragment, item.getId());
		} else if (item.isMms()) {
			fragment.openMessage(item);
		} else {
			fragment.buildContextMenu(view, item);
		}
	}
}
