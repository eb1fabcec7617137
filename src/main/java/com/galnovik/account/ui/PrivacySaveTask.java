package com.galnovik.account.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.AsyncTask;

import com.galnovik.account.model.AccountStatus;
import com.galnovik.cloud.net.CloudHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the privacy value to the server (params[0] is the URL). The listener gets 1 with the
 * server's AccountStatus, or 0 when there is no answer; an accepted value is kept in the account.
 */
final class PrivacySaveTask extends AsyncTask
{

	private final Context context;
	private final Account account;
	private final String privacy;
	private final com.bluefay.a.h listener;

	PrivacySaveTask(Context context, Account account, String privacy, com.bluefay.a.h listener)
	{
		this.context = context;
		this.account = account;
		this.privacy = privacy;
		this.listener = listener;
	}

	protected final Object doInBackground(Object[] params)
	{
		String text = new CloudHttpClient().get((String) params[0]);
		if (text == null)
			return null;
		try
		{
			return new AccountStatus(new JSONObject(text).getString("Code"));
		} catch (JSONException e)
		{
			com.bluefay.b.g.a("bad answer: " + e);
			return null;
		}
	}

	protected final void onPostExecute(Object result)
	{
		if (result != null && ((AccountStatus) result).getCode().equals("0"))
			AccountManager.get(context).setUserData(account, "privacy", privacy);
		listener.a(result != null ? 1 : 0, null, result);
	}
}
