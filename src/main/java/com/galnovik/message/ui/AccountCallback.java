package com.galnovik.message.ui;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Intent;
import android.os.Bundle;

/**
 * An account request that needs the user: starts its screen, whose result (request 101) carries the
 * token.
 */
final class AccountCallback implements AccountManagerCallback {
	private final MessageListFragment fragment;

	AccountCallback(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run(AccountManagerFuture future) {
		try {
			Intent intent = (Intent) ((Bundle) future.getResult()).getParcelable(AccountManager.KEY_INTENT);
			if (intent != null) {
				fragment.startActivityForResult(intent, 101);
			}
		} catch (Exception e) {
			com.bluefay.b.g.a(e);
		}
	}
}
