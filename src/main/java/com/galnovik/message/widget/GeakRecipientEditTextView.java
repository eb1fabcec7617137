package com.galnovik.message.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

import java.util.Collection;

/**
 * 收件人编辑框: recipients separated by commas. When the editor loses the focus, each recipient becomes
 * a chip, and the chips are looked up in the contacts in the background.
 */
public class GeakRecipientEditTextView extends MultiAutoCompleteTextView {
	/** Hears the editor's background tasks end: code 1, the task's name. */
	public interface TaskListener {
		void onTaskDone(int code, String name, Object data);
	}

	protected boolean chipsDisabled;
	protected AsyncTask pendingTask;
	protected Collection<RecipientSpan> extraSpans;
	protected final Handler handler = new Handler(Looper.getMainLooper());
	protected TaskListener taskListener;

	public GeakRecipientEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
	}

	public static String normalizeAddress(String address) {
		return PhoneNumberUtils.normalizeNumber(address);
	}

	RecipientSpan createGeakRecipientSpan(RecipientEntry entry) {
		return new RecipientSpan(entry);
	}

	RecipientSpan[] getRecipientSpans() {
		return getText().getSpans(0, length(), RecipientSpan.class);
	}

	/** The entry as the contacts are asked for it. */
	RecipientEntry prepareEntry(RecipientEntry entry) {
		return new RecipientEntry(entry.getContactId(), entry.getDisplayName(), entry.getDestination().trim());
	}

	Spannable getSpannable() {
		return getText();
	}

	/** The entry, or null when it has no address. */
	RecipientEntry createValidatedEntry(RecipientEntry entry) {
		return entry == null || TextUtils.isEmpty(entry.getDestination()) ? null : entry;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (!focused) {
			makeChips();
		}
	}

	/** Makes chips of the recipients not in one yet and looks them up; a lookup still running is cancelled. */
	private void makeChips() {
		Editable text = getText();
		for (int start = 0; start < text.length();) {
			int end = TextUtils.indexOf(text, ',', start);
			if (end < 0) {
				end = text.length();
			}
			String token = text.subSequence(start, end).toString();
			int from = start + token.indexOf(token.trim());
			int to = from + token.trim().length();
			if (to > from && text.getSpans(from, to, RecipientSpan.class).length == 0) {
				text.setSpan(createGeakRecipientSpan(RecipientEntry.parse(token)), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			start = end + 1;
		}
		if (getRecipientSpans().length > 0) {
			pendingTask = new RecipientReplacementTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
}
