package com.galnovik.dialer.contact;

import static com.galnovik.ProcessTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.Contacts;
import android.widget.ListView;

import com.galnovik.ProcessTestRunner;
import com.galnovik.dialer.PhoneProviders;
import com.galnovik.dialer.avatar.LetterTileDrawable;
import com.galnovik.dialer.ui.MainActivity;
import com.galnovik.dialer.widget.ListItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bluefay.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(ProcessTestRunner.class)
@ProcessTestRunner.InProcess("pcs")
public class ContactListTest {
	MainActivity activity;
	ListView list;

	@Before
	public void setUp() throws Exception {
		PhoneProviders.install();
		PhoneProviders.addContact("Bob Stone", "+86 138 0013 8000");
		PhoneProviders.addContact("Ann Lee", "010 8765 4321");
		activity = ContactsTesting.openContacts();
		list = ContactsTesting.contactList(activity);
		waitUntil(() -> list.getAdapter().getCount() == 2);
	}

	ListItemView row(ListView list, int position) {
		return (ListItemView) list.getAdapter().getView(position, null, list);
	}

	List<String> names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(row(list, i).nameText.getText().toString());
		return names;
	}

	/** Long-presses the row, picks the first item of its menu and answers the confirmation. */
	void deleteAfterConfirming(ListView list, int position, int button) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		PhoneProviders.idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		PhoneProviders.idle();
	}

	@Test
	public void listsNamesWithLetterAvatarsAndDeletesAfterConfirming() throws Exception {
		assertEquals(Arrays.asList("Ann Lee", "Bob Stone"), names());
		assertTrue(row(list, 0).photoView.getDrawable() instanceof LetterTileDrawable);

		deleteAfterConfirming(list, 0, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, PhoneProviders.resolver().query(Contacts.CONTENT_URI, null, null, null, null).getCount());
		deleteAfterConfirming(list, 0, DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Bob Stone"), names());
		assertEquals(1, PhoneProviders.resolver().query(Contacts.CONTENT_URI, null, null, null, null).getCount());
	}

	@Test
	public void callDetailsDeleteOneCallAfterConfirming() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(null); // the loader works on its own thread, as on a phone
		PhoneProviders.addCall("13800138000", Calls.MISSED_TYPE, 5);
		PhoneProviders.addCall("01087654321", Calls.INCOMING_TYPE, 30);
		PhoneProviders.addCall("+8613800138000", Calls.OUTGOING_TYPE, 60);
		row(list, 1).actionView.performClick();
		FragmentActivity details = ContactsTesting.openStarted(activity);
		ListView calls = (ListView) details.findViewById(android.R.id.list);
		waitUntil(() -> calls.getAdapter().getCount() == 2);
		assertEquals("+8613800138000", row(calls, 1).nameText.getText().toString());

		deleteAfterConfirming(calls, 1, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(3, PhoneProviders.calls(null));
		deleteAfterConfirming(calls, 1, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(0, PhoneProviders.calls("number = ?", "+8613800138000"));
		waitUntil(() -> calls.getAdapter().getCount() == 1);
		assertEquals("13800138000", row(calls, 0).nameText.getText().toString());
	}
}
