package com.galnovik.cloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.android.providers.contacts.ContactsProvider;
import com.galnovik.os.account.AccountHelper;
import com.galnovik.server.CloudServer;
import com.galnovik.server.LoopbackTls;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

/**
 * What the cloud and account tests share: the cloud stand-in server on the address that the hosts file gives
 * cloud.sync.example (127.0.0.14, port 443, https), the contacts provider stand-in, and the suite's account.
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

	public static void start() throws Exception {
		data = Files.createTempDirectory("cloud").toFile();
		SSLContext tls = LoopbackTls.context(CloudServer.HOST);
		LoopbackTls.trust(tls);
		server = new CloudServer(data, new InetSocketAddress(InetAddress.getByName(CloudServer.HOST), 443), tls);
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		shadowOf(AccountManager.get(context())).addAuthenticator(AccountHelper.ACCOUNT_TYPE);
		SignIn.nextToken = null;
	}

	public static void stop() {
		if (server != null)
			server.stop();
		server = null;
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

	/** Adds a contact with a name and a phone number to the contacts provider. */
	public static long addContact(String name, String phone) {
		Uri raw = context().getContentResolver().insert(RawContacts.CONTENT_URI, new ContentValues());
		long id = Long.parseLong(raw.getLastPathSegment());
		addEntry(id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name);
		if (phone != null)
			addEntry(id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, phone);
		return id;
	}

	private static void addEntry(long rawId, String mimetype, String value) {
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawId);
		values.put(Data.MIMETYPE, mimetype);
		values.put(Data.DATA1, value);
		context().getContentResolver().insert(Data.CONTENT_URI, values);
	}

	/** Runs the main looper until the condition holds, while the tasks run in the background. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(condition.getAsBoolean());
	}
}
