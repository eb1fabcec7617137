package com.galnovik.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import bluefay.app.FragmentActivity;

/**
 * A click checks the thread in selection mode, else opens it: beside the list in two-pane mode, else
 * in ComposeActivity.
 */
final class ConversationClickListener implements AdapterView.OnItemClickListener {
	private final ConversationListFragment fragment;

	ConversationClickListener(ConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (fragment.b()) {
			ConversationListFragment.toggleThread(fragment, id);
			return;
		}
		Bundle args = new Bundle();
		args.putParcelable("item", fragment.adapter.getItem(position));
		FragmentActivity activity = (FragmentActivity) fragment.getActivity();
		if (activity.c()) {
			activity.a(MessageListFragment.class.getName(), args);
		} else {
			Intent intent = new Intent(activity, ComposeActivity.class);
			intent.putExtra("args", args);
			com.bluefay.a.g.a(activity, intent);
		}
	}
}
