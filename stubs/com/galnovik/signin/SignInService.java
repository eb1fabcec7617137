// Stand-in for the platform's sign-in (the account authenticator of the suite's account type, not in the tree):
// a plain inert authenticator that signs nobody in; a run or test adds the account and its token itself.
package com.galnovik.signin;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class SignInService extends Service {
	private Authenticator authenticator;

	@Override
	public IBinder onBind(Intent intent) {
		if (authenticator == null)
			authenticator = new Authenticator(this);
		return authenticator.getIBinder();
	}

	static class Authenticator extends AbstractAccountAuthenticator {
		Authenticator(Context context) {
			super(context);
		}

		private static Bundle unavailable() {
			Bundle result = new Bundle();
			result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION);
			result.putString(AccountManager.KEY_ERROR_MESSAGE, "sign-in is not available");
			return result;
		}

		@Override
		public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
				String[] requiredFeatures, Bundle options) {
			return unavailable();
		}

		@Override
		public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
				Bundle options) {
			return unavailable();
		}

		@Override
		public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
			return unavailable();
		}

		@Override
		public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
			return unavailable();
		}

		@Override
		public String getAuthTokenLabel(String authTokenType) {
			return authTokenType;
		}

		@Override
		public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
				Bundle options) {
			return unavailable();
		}

		@Override
		public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
			return unavailable();
		}
	}
}
