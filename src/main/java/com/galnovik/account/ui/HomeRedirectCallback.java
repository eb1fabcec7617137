/*
 * Waits on an AccountManager request that yields a Boolean. When the result is true and the
 * fragment is still attached, it opens PersonalHomeNew and then calls finishAccountSetup on the
 * fragment. Each failure prints a stack trace and changes nothing.
 */
package com.galnovik.account.ui;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;

import java.io.IOException;

final class HomeRedirectCallback implements AccountManagerCallback
{

	final PersonalInfoFragment fragment;

	HomeRedirectCallback(PersonalInfoFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	public final void run(AccountManagerFuture future)
	{
		try
		{
			Boolean removed = (Boolean) future.getResult();
			if ((removed) && fragment.isAdded())
			{
				Intent intent = new Intent(fragment.context, PersonalHomeNew.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, an existing PersonalHomeNew in the task is brought
				// back and the activities above it are closed, instead of a second copy being
				// stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				fragment.startActivity(intent);
				fragment.finishAccountSetup();
			}
			return;
		}
		catch (OperationCanceledException exception)
		{
			exception.printStackTrace();
			return;
		}
		catch (AuthenticatorException exception)
		{
			exception.printStackTrace();
			return;
		}
		catch (IOException ioexception)
		{
			ioexception.printStackTrace();
		}
	}
}
