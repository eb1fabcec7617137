/*
 * Reacts to the result of an account save for PersonalInfoFragment, and acts only when the
 * fragment is attached and the result code is 1, after which it branches on the AccountStatus
 * code. "0" ends editing on the account view. "-999" refreshes the token or starts an add-account
 * flow, both finishing through callbacks held on the fragment. "-1" puts the privacy value back
 * into the view, and any other code passes saveFailed to com.bluefay.a.g.a.
 */
package com.galnovik.account.ui;

import android.accounts.Account;

import com.galnovik.account.AccountStrings;
import com.galnovik.account.model.AccountStatus;

final class AccountSyncListener implements com.bluefay.a.h
{

	final PersonalInfoFragment fragment;

	AccountSyncListener(PersonalInfoFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	public final void a(int code, String message, Object data)
	{
		// A detached fragment or any result code other than 1 leaves everything unchanged.
		if (fragment.isAdded() && code == 1)
		{
			AccountStatus status = (AccountStatus) data;
			if (status.getCode().equals("0"))
			{
				com.bluefay.a.g.a(AccountStrings.saveSucceeded);
				// Attachment is checked again after the call and before the view is touched.
				if (fragment.isAdded())
					fragment.accountView.setEditing(false);
			} else if (status.getCode().equals("-999"))
			{
				// Session expired: refresh the existing account or add a new one
				Account account = fragment.accountHelper.getAccount();
				if (account != null)
				{
					fragment.token = fragment.accountHelper.getToken(account);
					// Without a token nothing is retried and no toast is shown.
					if (fragment.token != null)
					{
						fragment.accountHelper.invalidateToken(fragment.token);
						fragment.accountHelper.requestToken(account, fragment.syncCallback);
					}
				} else
				{
					fragment.accountHelper.addAccount(fragment.authCallback);
				}
			} else if (status.getCode().equals("-1"))
			{
				com.bluefay.a.g.a(AccountStrings.saveRejected);
				if (fragment.isAdded())
					fragment.accountView.setValue(fragment.getPrivacy(""));
			} else
			{
				com.bluefay.a.g.a(AccountStrings.saveFailed);
			}
		}
	}
}
