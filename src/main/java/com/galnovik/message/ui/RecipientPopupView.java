package com.galnovik.message.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.message.model.ContactEntry;

import java.util.List;

/**
 * The recipients of a thread, one row each; a click gives the callback the recipient.
 */
final class RecipientPopupView extends LinearLayout implements View.OnClickListener {
	private com.bluefay.a.h callback;

	RecipientPopupView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	void setContacts(List<ContactEntry> contacts) {
		removeAllViews();
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (ContactEntry contact : contacts) {
			TextView row = new TextView(getContext());
			row.setText(contact.name + " " + contact.address);
			row.setPadding(pad, pad, pad, pad);
			row.setTag(contact);
			row.setOnClickListener(this);
			addView(row);
		}
	}

	void setCallback(com.bluefay.a.h callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			callback.a(1, null, v.getTag());
		}
	}
}
