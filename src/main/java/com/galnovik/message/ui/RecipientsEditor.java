package com.galnovik.message.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.galnovik.message.model.ContactEntry;
import com.galnovik.message.widget.GeakRecipientEditTextView;
import com.galnovik.message.widget.RecipientEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The recipients of a new message, each a number or "name &lt;number&gt;". Typing offers the contacts; a
 * picked or added recipient goes to the contact callback, and the chips listener hears when the chips
 * are looked up.
 */
public class RecipientsEditor extends GeakRecipientEditTextView implements AdapterView.OnItemClickListener,
		GeakRecipientEditTextView.TaskListener {
	private com.bluefay.a.h contactCallback;
	private RecipientsChipsListener chipsListener;

	public RecipientsEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		setThreshold(1);
		setOnItemClickListener(this);
		taskListener = this;
	}

	public void setContactCallback(com.bluefay.a.h callback) {
		contactCallback = callback;
	}

	public void setChipsListener(RecipientsChipsListener listener) {
		chipsListener = listener;
	}

	public void addRecipient(String name, String number) {
		String text = getText().toString().trim();
		if (text.length() > 0 && !text.endsWith(",")) {
			text += ",";
		}
		ContactEntry entry = new ContactEntry(name, number);
		setText(text + (text.length() > 0 ? " " : "") + entry + ", ");
		setSelection(length());
		recipientAdded(entry);
	}

	public List<ContactEntry> getRecipients() {
		List<ContactEntry> recipients = new ArrayList<ContactEntry>();
		for (String token : getText().toString().split(",")) {
			RecipientEntry entry = RecipientEntry.parse(token);
			if (entry.getDestination().length() > 0) {
				recipients.add(new ContactEntry(entry.getDisplayName(), entry.getDestination()));
			}
		}
		return recipients;
	}

	public List<String> getAddresses() {
		List<String> addresses = new ArrayList<String>();
		for (ContactEntry recipient : getRecipients()) {
			addresses.add(recipient.address);
		}
		return addresses;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		recipientAdded((ContactEntry) parent.getItemAtPosition(position));
	}

	private void recipientAdded(ContactEntry entry) {
		if (contactCallback != null) {
			contactCallback.a(1, null, entry);
		}
	}

	@Override
	public void onTaskDone(int code, String name, Object data) {
		if (chipsListener != null) {
			chipsListener.onChipsChanged();
		}
	}
}
