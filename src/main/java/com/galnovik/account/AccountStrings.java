package com.galnovik.account;

import com.galnovik.os.R;

public final class AccountStrings
{
	public static final int saveSucceeded = R.string.account_save_succeeded;
	public static final int saveRejected = R.string.account_save_rejected;
	public static final int saveFailed = R.string.account_save_failed;
	public static final int requestSucceeded = R.string.account_request_succeeded;
	public static final int requestFailed = R.string.account_request_failed;
	public static final int privacyHint = R.string.account_privacy_hint;
	public static final int save = R.string.account_save;
	public static final int signOut = R.string.account_sign_out;
}
