/*
 * Reports a request result for PersonalInfoFragment while it is attached. Result code 1 with an
 * AccountStatus code of "0" passes requestSucceeded to com.bluefay.a.g.a, and every other outcome
 * passes requestFailed. A detached fragment ignores the result.
 */
package com.galnovik.account.ui;

import com.galnovik.account.AccountStrings;
import com.galnovik.account.model.AccountStatus;

final class ResultToastListener implements com.bluefay.a.h
{

	final PersonalInfoFragment fragment;

	ResultToastListener(PersonalInfoFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	public final void a(int code, String message, Object data)
	{
		if (fragment.isAdded())
		{
			if (code == 1)
			{
				// With status 1, data must be an AccountStatus.
				if (((AccountStatus) data).getCode().equals("0"))
					com.bluefay.a.g.a(AccountStrings.requestSucceeded);
				else
					com.bluefay.a.g.a(AccountStrings.requestFailed);
			} else
			{
				com.bluefay.a.g.a(AccountStrings.requestFailed);
				return;
			}
		}
	}
}
