/*
 * Handles the result of an add-account request made through the platform AccountManager. When the
 * returned Bundle holds an Intent under "intent", the fragment starts it for result with request
 * code 100, and the bundle is then logged. Cancellation, I/O and authenticator failures are only
 * logged, so the fragment is never told about them.
 */
package com.galnovik.account.ui;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

final class AddAccountCallback implements AccountManagerCallback
{

	final PersonalInfoFragment fragment;

	AddAccountCallback(PersonalInfoFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	public final void run(AccountManagerFuture future)
	{
		try
		{
			// getResult waits for the request to finish and throws the exceptions caught below
			// when it fails.
			Bundle bundle = (Bundle) future.getResult();
			Intent intent = (Intent) bundle.get("intent");
			if (intent != null)
				fragment.startActivityForResult(intent, 100);
			com.bluefay.b.g.a((new StringBuilder("account added: ")).append(bundle).toString(), new Object[0]);
		}
		catch (OperationCanceledException exception)
		{
			com.bluefay.b.g.a("addAccount was canceled", new Object[0]);
			return;
		}
		catch (IOException ioexception)
		{
			com.bluefay.b.g.a((new StringBuilder("addAccount failed: "))
					.append(ioexception).toString(), new Object[0]);
			return;
		}
		catch (AuthenticatorException authenticatorexception)
		{
			com.bluefay.b.g.a((new StringBuilder("addAccount failed: "))
					.append(authenticatorexception).toString(), new Object[0]);
		}
	}
}
