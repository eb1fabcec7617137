package com.galnovik.message.ui;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galnovik.message.R;
import com.galnovik.message.model.ThreadItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The rows of the conversation list: all threads or only the unread ones, with check boxes in
 * selection mode.
 */
final class ConversationListAdapter extends BaseAdapter {
	private final Context context;
	private ArrayList<ThreadItem> threads = new ArrayList<ThreadItem>();
	private final ArrayList<ThreadItem> shown = new ArrayList<ThreadItem>();
	private final HashSet<Long> checked = new HashSet<Long>();
	private boolean unreadOnly;
	private boolean selectable;

	ConversationListAdapter(Context context) {
		this.context = context;
	}

	void setThreads(ArrayList list) {
		threads = list;
		refresh();
	}

	void setUnreadOnly(boolean unreadOnly) {
		this.unreadOnly = unreadOnly;
		refresh();
	}

	/** Leaving selection mode clears the checks. */
	void setSelectable(boolean selectable) {
		this.selectable = selectable;
		if (!selectable) {
			checked.clear();
		}
		notifyDataSetChanged();
	}

	void toggleChecked(long threadId) {
		if (!checked.remove(threadId)) {
			checked.add(threadId);
		}
		notifyDataSetChanged();
	}

	/** A copy of the checked thread ids. */
	Set getCheckedIds() {
		return new HashSet<Long>(checked);
	}

	int getCheckedCount() {
		return checked.size();
	}

	void release() {
		threads = new ArrayList<ThreadItem>();
		refresh();
	}

	private void refresh() {
		shown.clear();
		for (ThreadItem thread : threads) {
			if (!unreadOnly || !thread.read) {
				shown.add(thread);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public ThreadItem getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return shown.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConversationListItemView view = (ConversationListItemView) convertView;
		if (view == null) {
			view = (ConversationListItemView) LayoutInflater.from(context).inflate(R.layout.conversation_list_item, parent, false);
		}
		ThreadItem thread = shown.get(position);
		view.setName(thread.name != null ? thread.name : thread.recipients);
		view.setSnippet(thread.snippet);
		view.dateView.setText(DateUtils.formatDateTime(context, thread.date,
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH));
		view.iconView.setVisibility(thread.read ? View.GONE : View.VISIBLE);
		view.checkBox.setVisibility(selectable ? View.VISIBLE : View.GONE);
		view.checkBox.setChecked(checked.contains(thread.id));
		return view;
	}
}
