package com.galnovik.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.galnovik.dialer.PhoneProviders;
import com.galnovik.os.account.AccountHelper;
import com.galnovik.server.CloudServer;
import com.galnovik.server.LoopbackTls;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.net.ssl.SSLContext;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

/**
 * What the cloud and account tests share: the cloud stand-in server on the address that the hosts file gives
 * cloud.sync.example (127.0.0.14, port 443, https), the phone's providers, and the suite's account.
 */
public final class CloudTesting {
	public static File data;
	private static CloudServer server;

	/** The platform's sign-in as the tests play it: a missing token is renewed with nextToken, if one is set. */
	@Implements(AccountManager.class)
	public static class SignIn extends ShadowAccountManager {
		public static String nextToken;

		@Override
		@Implementation
		protected String blockingGetAuthToken(Account account, String authTokenType, boolean notifyAuthFailure) {
			String token = super.blockingGetAuthToken(account, authTokenType, notifyAuthFailure);
			if (token == null && nextToken != null) {
				token = nextToken;
				nextToken = null;
				setAuthToken(account, authTokenType, token);
			}
			return token;
		}
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** The server, the providers and the account type for each test, as a rule of the test class. */
	public static ExternalResource server() {
		return new ExternalResource() {
			@Override
			protected void before() throws Exception {
				data = Files.createTempDirectory("cloud").toFile();
				SSLContext tls = LoopbackTls.context(CloudServer.HOST);
				LoopbackTls.trust(tls);
				server = new CloudServer(data, new InetSocketAddress(InetAddress.getByName(CloudServer.HOST), 443), tls);
				PhoneProviders.install();
				shadowOf(AccountManager.get(context())).addAuthenticator(AccountHelper.ACCOUNT_TYPE);
				SignIn.nextToken = null;
			}

			@Override
			protected void after() {
				server.stop();
			}
		};
	}

	/** Signs the user in with a token, which the server accepts when accepted is true. */
	public static Account signIn(String name, String token, boolean accepted) {
		Account account = new Account(name, AccountHelper.ACCOUNT_TYPE);
		AccountManager manager = AccountManager.get(context());
		shadowOf(manager).addAccount(account);
		manager.setAuthToken(account, AccountHelper.TOKEN_TYPE, token);
		if (accepted)
			new File(data, token).mkdirs();
		return account;
	}
}
