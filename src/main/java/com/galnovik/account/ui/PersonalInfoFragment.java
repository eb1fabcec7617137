package com.galnovik.account.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galnovik.account.AccountStrings;
import com.galnovik.os.account.AccountHelper;

/**
 * The account's privacy field: Save sends it to the server (answers go to AccountSyncListener, and
 * after a renewed token to ResultToastListener); Sign out removes the account and opens the
 * personal home again.
 */
public class PersonalInfoFragment extends Fragment implements View.OnClickListener
{

	Context context;
	AccountHelper accountHelper;
	AccountView accountView;
	String token;
	Handler syncCallback = new SyncTokenHandler(this);
	AccountManagerCallback authCallback = new AddAccountCallback(this);
	com.bluefay.a.h saveListener = new AccountSyncListener(this);
	com.bluefay.a.h retryListener = new ResultToastListener(this);
	private AccountManagerCallback signOutCallback = new HomeRedirectCallback(this);
	private Button saveButton;

	public void onAttach(Context ctx)
	{
		super.onAttach(ctx);
		context = ctx;
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		accountHelper = new AccountHelper(context);
		if (accountHelper.getAccount() == null)
			accountHelper.addAccount(authCallback);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		accountView = new AccountView(context);
		accountView.setHint(AccountStrings.privacyHint);
		accountView.setValue(getPrivacy(""));
		layout.addView(accountView);
		saveButton = new Button(context);
		saveButton.setText(AccountStrings.save);
		saveButton.setOnClickListener(this);
		layout.addView(saveButton);
		Button signOutButton = new Button(context);
		signOutButton.setText(AccountStrings.signOut);
		signOutButton.setOnClickListener(this);
		layout.addView(signOutButton);
		return layout;
	}

	public void onClick(View view)
	{
		if (accountHelper.getAccount() == null)
			accountHelper.addAccount(authCallback);
		else if (view == saveButton)
			save(saveListener);
		else
			accountHelper.removeAccount(signOutCallback);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 100 && accountView != null)
			accountView.setValue(getPrivacy(""));
	}

	/**
	 * The privacy value the server last accepted for the account, def when there is none.
	 */
	String getPrivacy(String def)
	{
		Account account = accountHelper.getAccount();
		String privacy = account == null ? null : AccountManager.get(context).getUserData(account, "privacy");
		return privacy == null ? def : privacy;
	}

	/**
	 * Sends the field with the cached token; without one a token is asked for first and
	 * syncCallback sends it.
	 */
	void save(com.bluefay.a.h listener)
	{
		Account account = accountHelper.getAccount();
		token = accountHelper.getToken(account);
		if (token == null)
		{
			accountHelper.requestToken(account, syncCallback);
			return;
		}
		String privacy = accountView.getText().toString();
		new PrivacySaveTask(context, account, privacy, listener).execute(new String[] {
				"https://cloud.sync.example/Api/PhoneUserAction?method=update_user_privacy_db&access_token="
						+ token + "&privacy=" + Uri.encode(privacy) });
	}

	void finishAccountSetup()
	{
		getActivity().finish();
	}
}
