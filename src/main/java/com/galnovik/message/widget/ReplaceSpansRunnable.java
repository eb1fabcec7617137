package com.galnovik.message.widget;

import android.text.Editable;
import android.text.Spanned;

import java.util.ArrayList;

/**
 * Puts the looked-up chips in place of the old ones, with their contact's name in the text.
 */
final class ReplaceSpansRunnable implements Runnable {
	private final RecipientReplacementTask task;
	private final ArrayList<RecipientSpan> replaceItems;
	private final ArrayList<RecipientSpan> existingItems;

	ReplaceSpansRunnable(RecipientReplacementTask task, ArrayList<RecipientSpan> replaceItems, ArrayList<RecipientSpan> existingItems) {
		this.task = task;
		this.replaceItems = replaceItems;
		this.existingItems = existingItems;
	}

	@Override
	public void run() {
		Editable text = task.recipientView.getText();
		for (int i = 0; i < replaceItems.size(); i++) {
			RecipientSpan now = replaceItems.get(i);
			RecipientSpan old = existingItems.get(i);
			int start = text.getSpanStart(old);
			if (now == null || now == old || start < 0) {
				continue;
			}
			int end = text.getSpanEnd(old);
			String shown = now.getEntry().toString();
			text.removeSpan(old);
			text.replace(start, end, shown);
			text.setSpan(now, start, start + shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
}
