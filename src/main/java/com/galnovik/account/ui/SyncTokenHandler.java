package com.galnovik.account.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Takes the new token asked for after a refused one and sends the save again.
 */
final class SyncTokenHandler extends Handler
{

	final PersonalInfoFragment fragment;

	SyncTokenHandler(PersonalInfoFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	public final void handleMessage(Message msg)
	{
		if (msg.what == 1)
		{
			fragment.token = msg.getData().getString("token");
			if (fragment.token != null && fragment.isAdded())
				fragment.save(fragment.retryListener);
		}
	}
}
