package com.galnovik.message.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press enters selection mode with the pressed thread checked.
 */
final class ConversationLongClickListener implements AdapterView.OnItemLongClickListener {
	private final ConversationListFragment fragment;

	ConversationLongClickListener(ConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (!fragment.b()) {
			fragment.a(true);
		}
		ConversationListFragment.toggleThread(fragment, id);
		return true;
	}
}
