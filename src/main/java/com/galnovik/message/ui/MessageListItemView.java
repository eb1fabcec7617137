/*
 * Row view for one message in a thread, binding its details, preview, bubble, label, subject,
 * time, address, check box, photo, status text and action button when inflation finishes. The
 * setters change text or visibility on those views. Address and bubble calls check for null, so
 * layouts without those views still work, while the other setters expect their views to exist.
 */
package com.galnovik.message.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.message.R;

/**
 * 短信会话消息列表listview的条目
 */
public class MessageListItemView extends LinearLayout {
	View detailsView;

	TextView labelView;

	TextView subjectView;

	TextView timeView;

	TextView addressView;

	CheckBox checkBox;

	View previewView;

	View bubbleView;

	ImageView photoView;

	TextView statusText;

	ImageButton actionButton;

	public MessageListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MessageListItemView(Context context) {
		super(context);
	}

	public final void hideDetails() {
		detailsView.setVisibility(View.GONE);
	}

	/**
	 * True clears the movement method, so links in the address are not tappable; false installs
	 * LinkMovementMethod so they respond to taps.
	 */
	public final void setAddress(String text, boolean appendToCall) {
		if (addressView != null) {
			addressView.setText(text);
			if (appendToCall) {
				addressView.setMovementMethod(null);
			} else {
				addressView.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}

	/**
	 * Falls back to the address view when the layout has no bubble view; with neither present
	 * nothing changes.
	 */
	public final void setBubbleBackground(int resid) {
		if (bubbleView != null) {
			bubbleView.setBackgroundResource(resid);
		} else if (addressView != null) {
			addressView.setBackgroundResource(resid);
		}
	}

	public final void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}

	public final void setCheckVisible(boolean isVisible) {
		if (isVisible) {
			checkBox.setVisibility(VISIBLE);
		} else {
			checkBox.setVisibility(View.GONE);
		}
	}

	/**
	 * FOCUS_BLOCK_DESCENDANTS keeps children such as the check box or address links from taking
	 * focus; FOCUS_BEFORE_DESCENDANTS lets the row try first and then its children.
	 */
	public final void setItemFocusable(boolean focusable) {
		if (focusable) {
			setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
		} else {
			setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		}
	}

	public final void setLabel(int stringid) {
		labelView.setText(stringid);
	}

	/**
	 * Type 5 shows the failed icon and hides the text; 4 or 6 show the sending text; 8 shows the
	 * pending text; any other value hides both views.
	 */
	public final void setStatus(int type) {
		if (type == 5) {
			actionButton.setImageResource(R.drawable.ic_send_failed);
			actionButton.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.GONE);
		} else if (type == 4 || type == 6) {
			actionButton.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);
			statusText.setText(R.string.status_sending);
		} else if (type == 8) {
			actionButton.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);
			statusText.setText(R.string.status_pending);
		} else {
			actionButton.setVisibility(View.GONE);
			statusText.setVisibility(View.GONE);
		}
	}

	public final void setSubject(String text) {
		subjectView.setText(text);
	}

	public final void setTime(String text) {
		timeView.setText(text);
	}

	public final void hidePreview() {
		previewView.setVisibility(View.GONE);
	}

	public final void hideTime() {
		timeView.setVisibility(View.GONE);
	}

	public final void showDetails() {
		detailsView.setVisibility(View.VISIBLE);
	}

	public final void showPreview() {
		previewView.setVisibility(View.VISIBLE);
	}

	public final void showTime() {
		timeView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onFinishInflate() {
		detailsView = findViewById(R.id.message_details);
		previewView = findViewById(R.id.message_preview);
		bubbleView = findViewById(R.id.message_bubble);
		labelView = (TextView) findViewById(R.id.message_label);
		subjectView = (TextView) findViewById(R.id.message_subject);
		timeView = (TextView) findViewById(R.id.message_time);
		addressView = (TextView) findViewById(R.id.message_address);
		checkBox = (CheckBox) findViewById(R.id.message_check);
		photoView = (ImageView) findViewById(R.id.message_photo);
		actionButton = (ImageButton) findViewById(R.id.message_action);
		statusText = (TextView) findViewById(R.id.message_status);

		// Applied only when the layout has an address view; setItemFocusable can later change the
		// focusability set here.
		if (addressView != null) {
			addressView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			addressView.setLinkTextColor(Color.BLUE);
			addressView.setLinksClickable(true);
			setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
		}
	}
}
