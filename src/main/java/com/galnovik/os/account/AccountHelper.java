package com.galnovik.os.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * The suite's account (one account type) in the platform's AccountManager: its access token and
 * the user's avatar.
 */
public final class AccountHelper {
	public static final String ACCOUNT_TYPE = "com.galnovik.account";
	public static final String TOKEN_TYPE = "access_token";

	private final AccountManager accountManager;
	private Bitmap avatar;

	public AccountHelper(Context context) {
		accountManager = AccountManager.get(context);
	}

	/** The suite's account, null when none is signed in. */
	public Account getAccount() {
		Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
		return accounts.length == 0 ? null : accounts[0];
	}

	/** The cached token, null when there is none. */
	public String getToken(Account account) {
		return accountManager.peekAuthToken(account, TOKEN_TYPE);
	}

	/** Asks the authenticator for a token; handler gets what 1 with the token (or null) as data "token". */
	public void requestToken(Account account, final Handler handler) {
		accountManager.getAuthToken(account, TOKEN_TYPE, null, false, new AccountManagerCallback<Bundle>() {
			@Override
			public void run(AccountManagerFuture<Bundle> future) {
				String token = null;
				try {
					token = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
				} catch (Exception e) {
					com.bluefay.b.g.a("requestToken failed: " + e);
				}
				Message msg = handler.obtainMessage(1);
				msg.getData().putString("token", token);
				handler.sendMessage(msg);
			}
		}, null);
	}

	/** Drops a token the server refused. */
	public void invalidateToken(String token) {
		accountManager.invalidateAuthToken(ACCOUNT_TYPE, token);
	}

	/** Starts adding an account; the callback's bundle holds the sign-in screen (KEY_INTENT). */
	public void addAccount(AccountManagerCallback callback) {
		accountManager.addAccount(ACCOUNT_TYPE, TOKEN_TYPE, null, null, null, callback, null);
	}

	/** Asks for a token that may need the user to sign in: the bundle holds the token or the sign-in screen. */
	public void requestLogin(AccountManagerCallback callback) {
		Account account = getAccount();
		if (account == null) {
			addAccount(callback);
		} else {
			accountManager.getAuthToken(account, TOKEN_TYPE, null, (Activity) null, callback, null);
		}
	}

	/** Signs out: removes the account; the callback gets whether it was removed. */
	public void removeAccount(AccountManagerCallback callback) {
		accountManager.removeAccount(getAccount(), callback, null);
	}

	/** The signed-in user's name, null when none is signed in. */
	public String getUserName() {
		Account account = getAccount();
		return account == null ? null : account.name;
	}

	public Bitmap getAvatar() {
		return avatar;
	}

	public void setAvatar(Bitmap avatar) {
		this.avatar = avatar;
	}
}
