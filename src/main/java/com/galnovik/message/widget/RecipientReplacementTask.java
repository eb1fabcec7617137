/*
 * Re-resolves the recipient chips of a GeakRecipientEditTextView on a background thread. It
 * gathers the view's current spans plus any extra spans and looks up all their entries in one
 * batch through RecipientQueryHelper. It then builds a replacement list that pairs with the
 * originals index for index: a span whose entry is unresolved and still attached to the text gets
 * a new span, and any other span is kept. The swap is posted to the view's handler as a
 * ReplaceSpansRunnable, and onPostExecute then tells the view's task listener that the task is
 * done.
 */
package com.galnovik.message.widget;

import android.os.AsyncTask;

import com.bluefay.util.Log2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 使用后台任务,更新收件人的姓名,避免ui卡顿
 */
final class RecipientReplacementTask extends AsyncTask {
    
	final GeakRecipientEditTextView recipientView;
	
    RecipientReplacementTask(GeakRecipientEditTextView view) {
        recipientView = view;
    }

    /**
     * Turns a looked-up entry into a new span, or returns null when the view has chips disabled or
     * span creation throws a NullPointerException; that null still goes into the replacement list
     * at its original index.
     */
    private RecipientSpan replaceRecipient(RecipientEntry entry){
		RecipientSpan recipientSpan = null;
		try{
			if(!recipientView.chipsDisabled){
				recipientSpan = recipientView.createGeakRecipientSpan(entry);
			}
		}catch(NullPointerException e){
			Log2.exception(e);
		}
		return recipientSpan;
	}
    
	@Override
	protected final Object doInBackground(Object[] params) {
		Log2.debug("[Debug] RecipientReplacementTask,inBG-start", new Object[0]);
		// Cancels the view's pending task, with interruption allowed, before any spans are read.
		if (recipientView.pendingTask != null) {
			recipientView.pendingTask.cancel(true);
		}
		//收集所有的收件人span
		ArrayList<RecipientSpan> recipientsChipSpans = new ArrayList<RecipientSpan>();
		RecipientSpan[] existingSpans = recipientView.getRecipientSpans();
		for (int i = 0; i < existingSpans.length; i++) {
			recipientsChipSpans.add(existingSpans[i]);
		}
		if (recipientView.extraSpans != null) {
			recipientsChipSpans.addAll(recipientView.extraSpans);
		}
		ArrayList<RecipientEntry> recipientEntries = new ArrayList<RecipientEntry>();
		for(int i =0;i < recipientsChipSpans.size();i++){
			RecipientSpan recipientSpan = recipientsChipSpans.get(i);
			// Null spans are skipped only when building the query list; recipientsChipSpans itself
			// keeps every collected span.
			if (recipientSpan != null) {
				recipientEntries.add(recipientView.prepareEntry(recipientSpan.getEntry()));
			}
		}
		HashMap<String,RecipientEntry> maps = RecipientQueryHelper.queryRecipients(recipientView.getContext(), recipientEntries);
		ArrayList<RecipientSpan> replaceItems = new ArrayList<RecipientSpan>();
		for (RecipientSpan recipientSpan : recipientsChipSpans) {
            RecipientEntry recipientEntry = null;
            // getSpanStart returns -1 once a span is no longer attached to the text, so detached
            // chips are never replaced.
            if (RecipientEntry.isUnresolved(recipientSpan.getEntry().getContactId()) && recipientView.getSpannable().
                    getSpanStart(recipientSpan) != -1) {
                // The query result is looked up by the span's destination after normalizeAddress,
                // not by the raw destination.
                recipientEntry = recipientView.createValidatedEntry(maps.get(
                        GeakRecipientEditTextView.normalizeAddress(recipientSpan.getEntry().getDestination())));
            }
            if (recipientEntry != null) {
                replaceItems.add(replaceRecipient(recipientEntry));
            } else {
                replaceItems.add(recipientSpan);
            }
		}
		// replaceItems holds one item per collected span, so this post happens whenever at least
		// one span was collected.
		if (replaceItems.size() > 0) {
			recipientView.handler.post(new ReplaceSpansRunnable(this, replaceItems,
					recipientsChipSpans));
		}
		Log2.debug("[Debug] RecipientReplacementTask,inBG-end", new Object[0]);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Reports result code 1 with the task's name and no payload.
		if (recipientView.taskListener != null) {
			recipientView.taskListener.onTaskDone(1, "RecipientReplacementTask", null);
		}
	}
}
