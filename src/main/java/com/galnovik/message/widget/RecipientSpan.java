package com.galnovik.message.widget;

import android.text.style.BackgroundColorSpan;

/**
 * A recipient's chip: marks its text in the editor with a background.
 */
public class RecipientSpan extends BackgroundColorSpan {
	private final RecipientEntry entry;

	RecipientSpan(RecipientEntry entry) {
		super(RecipientEntry.isUnresolved(entry.getContactId()) ? 0xFFE0E0E0 : 0xFFBBDEFB);
		this.entry = entry;
	}

	public RecipientEntry getEntry() {
		return entry;
	}
}
