/*
 * Row view for one thread in the conversation list, holding its avatar, name, count, snippet,
 * date, icon and check box once inflation finishes. Only name and snippet have setters here; the
 * other views are package-visible fields.
 */
package com.galnovik.message.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.message.R;

/**
 * 短信列表listview的条目
 */
public class ConversationListItemView extends LinearLayout {
	ImageView avatarView;

	TextView nameView;

	CheckBox checkBox;

	TextView snippetView;

	TextView countView;

	ImageView iconView;

	TextView dateView;

	public ConversationListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ConversationListItemView(Context context) {
		super(context);
	}

	public final void setName(String name) {
		nameView.setText(name);
	}

	public final void setSnippet(String snippet) {
		// Both null and empty snippets show the empty_snippet string instead of a blank line.
		if (snippet == null || snippet.length() == 0) {
			snippetView.setText(R.string.empty_snippet);
		} else {
			snippetView.setText(snippet);
		}
	}

	@Override
	protected void onFinishInflate() {
		// The fields stay null until inflation completes, so the setters must not run before
		// onFinishInflate.
		avatarView = (ImageView) findViewById(R.id.conversation_avatar);
		nameView = (TextView) findViewById(R.id.conversation_name);
		countView = (TextView) findViewById(R.id.conversation_count);
		snippetView = (TextView) findViewById(R.id.conversation_snippet);
		dateView = (TextView) findViewById(R.id.conversation_date);
		iconView = (ImageView) findViewById(R.id.conversation_icon);
		checkBox = (CheckBox) findViewById(R.id.conversation_check);
	}
}
