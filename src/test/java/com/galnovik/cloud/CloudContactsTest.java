package com.galnovik.cloud;

import static com.galnovik.ProcessTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;

import com.bluefay.preference.PSPreferenceFragment;
import com.galnovik.ProcessTestRunner;
import com.galnovik.cloud.ui.ContactFragment;
import com.galnovik.cloud.ui.HomeFragment;
import com.galnovik.dialer.PhoneProviders;
import com.galnovik.os.account.AccountHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(ProcessTestRunner.class)
@Config(shadows = CloudTesting.SignIn.class)
public class CloudContactsTest {

	@Rule
	public final ExternalResource cloud = CloudTesting.server();

	/** The cloud home's contacts entry, clicked. */
	private static PSPreferenceFragment openContacts() throws Exception {
		Activity activity = CloudHomeTest.openCloud();
		CloudHomeTest.fragment(activity, HomeFragment.class).findPreference("pref_Contact").performClick();
		waitUntil(() -> CloudHomeTest.fragment(activity, ContactFragment.class) != null);
		return CloudHomeTest.fragment(activity, ContactFragment.class);
	}

	private static String summary(PSPreferenceFragment fragment, String key) {
		CharSequence summary = fragment.findPreference(key).getSummary();
		return summary == null ? null : summary.toString();
	}

	private static List<String> column(String selection, String... args) {
		List<String> values = new ArrayList<String>();
		ContentResolver resolver = CloudTesting.context().getContentResolver();
		try (Cursor cursor = resolver.query(Data.CONTENT_URI, new String[] { Data.DATA1 }, selection, args, Data.DATA1)) {
			while (cursor.moveToNext())
				values.add(cursor.getString(0));
		}
		return values;
	}

	@Test
	public void showsTheCountsAndBacksUpThePhonesContacts() throws Exception {
		CloudTesting.signIn("ann@example.org", "t1", true);
		PhoneProviders.addContact("Ann", "111");
		PhoneProviders.addContact("Bob", "222");
		PSPreferenceFragment contacts = openContacts();
		waitUntil(() -> "0 contacts".equals(summary(contacts, "contact_cloud")));
		assertEquals("2 contacts", summary(contacts, "contact_local"));

		contacts.findPreference("contact_upload").performClick();
		waitUntil(() -> "Contacts backed up".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2 contacts", summary(contacts, "contact_cloud"));
		assertTrue(summary(contacts, "update_time").startsWith("Backed up at "));
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(CloudTesting.data, "t1/contacts.zip")))) {
			assertEquals("contacts.json", zip.getNextEntry().getName());
			String json = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(json, json.contains("\"Ann\"") && json.contains("\"111\"") && json.contains("\"Bob\"") && json.contains("\"222\""));
		}
	}

	@Test
	public void backingUpNoContactsAsksFirst() throws Exception {
		CloudTesting.signIn("ann@example.org", "t1", true);
		PSPreferenceFragment contacts = openContacts();
		waitUntil(() -> "0 contacts".equals(summary(contacts, "contact_cloud")));
		contacts.findPreference("contact_upload").performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No contacts", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "Contacts backed up".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new File(CloudTesting.data, "t1/contacts.zip").isFile());
	}

	@Test
	public void restoresTheCloudCopyIntoTheContactsProvider() throws Exception {
		CloudTesting.signIn("ann@example.org", "t1", true);
		String json = "{\"group\":[{\"id\":7,\"title\":\"Friends\"}],\"Contacts\":["
				+ "{\"deleted\":false,\"entries\":[{\"mimetype\":\"vnd.android.cursor.item/name\",\"data1\":\"Ann\"},"
				+ "{\"mimetype\":\"vnd.android.cursor.item/phone_v2\",\"data1\":\"111\",\"data2\":\"2\"}]},"
				+ "{\"deleted\":false,\"entries\":[{\"mimetype\":\"vnd.android.cursor.item/name\",\"data1\":\"Bob\"},"
				+ "{\"mimetype\":\"vnd.android.cursor.item/phone_v2\",\"data1\":\"222\",\"data2\":\"2\"}]}]}";
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(CloudTesting.data, "t1/contacts.zip")))) {
			zip.putNextEntry(new ZipEntry("contacts.json"));
			zip.write(json.getBytes(StandardCharsets.UTF_8));
		}
		Files.write(new File(CloudTesting.data, "t1/book.json").toPath(),
				"{\"size\":\"2\",\"time\":\"2025-12-01 10:00:00\"}".getBytes(StandardCharsets.UTF_8));
		PhoneProviders.addContact("Ann");
		PSPreferenceFragment contacts = openContacts();
		waitUntil(() -> "2 contacts".equals(summary(contacts, "contact_cloud")));
		assertEquals("Backed up at 2025-12-01 10:00:00", summary(contacts, "update_time"));
		assertEquals("1 contacts", summary(contacts, "contact_local"));

		contacts.findPreference("contact_download").performClick();
		waitUntil(() -> "Contacts restored".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2 contacts", summary(contacts, "contact_local"));
		assertEquals(List.of("Ann", "Bob"), column(Data.MIMETYPE + "=?", "vnd.android.cursor.item/name"));
		assertEquals(List.of("111", "222"), column(Data.MIMETYPE + "=?", Phone.CONTENT_ITEM_TYPE));
		try (Cursor groups = CloudTesting.context().getContentResolver().query(Groups.CONTENT_URI,
				new String[] { Groups.TITLE }, null, null, null)) {
			assertTrue(groups.moveToFirst());
			assertEquals("Friends", groups.getString(0));
		}
	}

	@Test
	public void aRefusedTokenIsRenewedAndTheCountsLoad() throws Exception {
		Account account = CloudTesting.signIn("ann@example.org", "old", false);
		new File(CloudTesting.data, "t2").mkdirs();
		Files.write(new File(CloudTesting.data, "t2/book.json").toPath(),
				"{\"size\":\"5\",\"time\":\"2025-12-01 10:00:00\"}".getBytes(StandardCharsets.UTF_8));
		CloudTesting.SignIn.nextToken = "t2";
		PSPreferenceFragment contacts = openContacts();
		waitUntil(() -> "5 contacts".equals(summary(contacts, "contact_cloud")));
		assertEquals("t2", AccountManager.get(CloudTesting.context()).peekAuthToken(account, AccountHelper.TOKEN_TYPE));
		assertTrue(contacts.findPreference("contact_upload").isEnabled());
	}
}
