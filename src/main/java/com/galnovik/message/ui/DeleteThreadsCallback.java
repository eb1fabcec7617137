package com.galnovik.message.ui;

/**
 * Closes the progress dialog when the threads are deleted.
 */
final class DeleteThreadsCallback implements com.bluefay.a.h {
	private final ConversationListFragment fragment;

	DeleteThreadsCallback(ConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(int code, String message, Object data) {
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
		}
		ConversationListFragment.clearProgressDialog(fragment);
	}
}
