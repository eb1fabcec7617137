package com.galnovik.account;

import static com.galnovik.ProcessTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.galnovik.ProcessTestRunner;
import com.galnovik.account.ui.AccountView;
import com.galnovik.account.ui.PersonalHomeNew;
import com.galnovik.cloud.CloudTesting;
import com.galnovik.os.account.AccountHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(ProcessTestRunner.class)
@Config(shadows = CloudTesting.SignIn.class)
public class PersonalInfoTest {
	private Activity activity;
	private AccountView field;

	@Rule
	public final ExternalResource cloud = CloudTesting.server();

	private void open() {
		activity = Robolectric.buildActivity(PersonalHomeNew.class).setup().get();
		field = (AccountView) screen().getChildAt(0);
	}

	private ViewGroup screen() {
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void save(String privacy) {
		field.setText(privacy);
		((Button) screen().getChildAt(1)).performClick();
	}

	private static String saved(String token) throws Exception {
		return new String(Files.readAllBytes(new File(CloudTesting.data, token + "/privacy").toPath()));
	}

	@Test
	public void savingTheFieldEndsEditing() throws Exception {
		Account account = CloudTesting.signIn("ann@example.org", "t1", true);
		open();
		save("contacts");
		waitUntil(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(field.isEnabled());
		assertEquals("contacts", saved("t1"));
		assertEquals("contacts", AccountManager.get(activity).getUserData(account, "privacy"));
	}

	@Test
	public void aRejectedValueIsReplacedByTheSavedOne() throws Exception {
		Account account = CloudTesting.signIn("ann@example.org", "t1", true);
		AccountManager.get(CloudTesting.context()).setUserData(account, "privacy", "private");
		open();
		assertEquals("private", field.getText().toString());
		save("everyone");
		waitUntil(() -> "The server did not accept this value".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("private", field.getText().toString());
		assertTrue(field.isEnabled());
	}

	@Test
	public void aRefusedTokenIsRenewedAndTheFieldSentAgain() throws Exception {
		Account account = CloudTesting.signIn("ann@example.org", "old", false);
		new File(CloudTesting.data, "t2").mkdirs();
		CloudTesting.SignIn.nextToken = "t2";
		open();
		save("public");
		waitUntil(() -> "Done".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("public", saved("t2"));
		assertEquals("t2", AccountManager.get(activity).peekAuthToken(account, AccountHelper.TOKEN_TYPE));
	}

	@Test
	public void signingOutOpensThePersonalHomeAgain() throws Exception {
		CloudTesting.signIn("ann@example.org", "t1", true);
		open();
		((Button) screen().getChildAt(2)).performClick();
		waitUntil(activity::isFinishing);
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(PersonalHomeNew.class.getName(), home.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
		assertEquals(0, AccountManager.get(activity).getAccountsByType(AccountHelper.ACCOUNT_TYPE).length);
	}
}
