package com.galnovik.message.ui;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galnovik.message.MessageStrings;
import com.galnovik.message.R;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.model.MmsItem;
import com.galnovik.message.model.MmsPartItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The messages of a thread, oldest first: received ones on one side, sent ones on the other. In
 * selection mode a click selects one message, or toggles it in multi-select mode.
 */
final class MessageListAdapter extends BaseAdapter implements View.OnClickListener {
	private final Context context;
	private final ArrayList<MessageItem> messages = new ArrayList<MessageItem>();
	private final HashSet<Long> selected = new HashSet<Long>();
	private MessageActionListener actionListener;
	private boolean selectable;
	private boolean multiSelect;

	MessageListAdapter(Context context) {
		this.context = context;
	}

	void setMessageActionListener(MessageActionListener listener) {
		actionListener = listener;
	}

	void setMessages(ArrayList list) {
		messages.clear();
		messages.addAll(list);
		notifyDataSetChanged();
	}

	void addOlderMessages(ArrayList list) {
		messages.addAll(0, list);
		notifyDataSetChanged();
	}

	/** Leaving selection mode clears the selection. */
	void setSelectable(boolean selectable) {
		this.selectable = selectable;
		if (!selectable) {
			selected.clear();
		}
		notifyDataSetChanged();
	}

	void setMultiSelectMode(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	void toggleSelection(long id) {
		if (!selected.remove(id)) {
			if (!multiSelect) {
				selected.clear();
			}
			selected.add(id);
		}
		notifyDataSetChanged();
	}

	void selectAll() {
		for (MessageItem message : messages) {
			selected.add(message.getId());
		}
		notifyDataSetChanged();
	}

	/** A copy of the selected message ids. */
	Set getSelectedIds() {
		return new HashSet<Long>(selected);
	}

	int getSelectedCount() {
		return selected.size();
	}

	/** The first selected message, or null. */
	MessageItem getSelectedItem() {
		for (MessageItem message : messages) {
			if (selected.contains(message.getId())) {
				return message;
			}
		}
		return null;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public MessageItem getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return messages.get(position).getId();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return messages.get(position).isReceived() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageItem item = messages.get(position);
		MessageListItemView view = (MessageListItemView) convertView;
		if (view == null) {
			int layout = item.isReceived() ? R.layout.message_list_item_received : R.layout.message_list_item_sent;
			view = (MessageListItemView) LayoutInflater.from(context).inflate(layout, parent, false);
		}
		view.setItemFocusable(false);
		MmsPartItem attachment = item instanceof MmsItem ? ((MmsItem) item).getAttachment() : null;
		if (attachment != null) {
			view.setLabel(attachment.isImage() ? MessageStrings.mms_image : attachment.isVideo() ? MessageStrings.mms_video
					: attachment.isAudio() ? MessageStrings.mms_audio : MessageStrings.mms_file);
			view.showPreview();
		} else {
			view.hidePreview();
		}
		view.setSubject(item.getBody() != null ? item.getContent() : item.getSubject());
		view.setTime(DateUtils.formatDateTime(context, item.getDate(),
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH));
		view.setStatus(item.getType());
		view.setCheckVisible(selectable);
		view.setChecked(selected.contains(item.getId()));
		view.actionButton.setTag(item);
		view.actionButton.setOnClickListener(this);
		return view;
	}

	/** The action button of a row. */
	@Override
	public void onClick(View v) {
		if (actionListener != null) {
			actionListener.onMessageAction((MessageItem) v.getTag());
		}
	}
}
