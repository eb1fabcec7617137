package com.galnovik.message;

import static com.galnovik.message.MessageTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galnovik.ProcessTestRunner;
import com.galnovik.message.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephony;

@RunWith(ProcessTestRunner.class)
@ProcessTestRunner.InProcess("pcs")
public class ConversationListTest {
	private long alice;
	private long bob;

	@Before
	public void setUp() {
		phone();
		sms("5550001", "Lunch?", 1, true, 1000L);
		alice = column("content://sms/" + sms("5550001", "See you at noon", 1, false, 3000L), "thread_id", null);
		bob = column("content://sms/" + sms("5550002", "Done", 2, true, 2000L), "thread_id", null);
	}

	/** As the launcher's badge names it. */
	private static ListView openList() {
		MainActivity activity = start(MainActivity.class, resolved(new Intent("geak.intent.action.MESSAGE_MAIN")));
		return (ListView) activity.findViewById(R.id.conversation_list);
	}

	@Test
	public void showsThreadsNewestFirstWithSnippetAndUnreadStateAndFiltersUnread() {
		ListView list = openList();
		assertEquals(2, list.getCount());
		View first = list.getChildAt(0);
		assertEquals("5550001", text(first, R.id.conversation_name));
		assertEquals("See you at noon", text(first, R.id.conversation_snippet));
		assertTrue(text(first, R.id.conversation_date).length() > 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.conversation_icon).getVisibility());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.conversation_icon).getVisibility());

		longPress(list, 1);
		menu((MainActivity) list.getContext(), 107);
		assertEquals(1, list.getCount());
		assertEquals(alice, list.getItemIdAtPosition(0));
	}

	@Test
	public void deletesTheCheckedThreadsAfterConfirming() {
		ListView list = openList();
		longPress(list, 0);
		menu((MainActivity) list.getContext(), 104);
		assertEquals("Delete 1 conversation?", shadowOf(dialog()).getMessage().toString());
		ok();
		assertEquals(0, count("content://sms", "thread_id=?", String.valueOf(alice)));
		assertEquals(1, count("content://sms", "thread_id=?", String.valueOf(bob)));
		assertEquals(1, list.getCount());
		assertEquals(bob, list.getItemIdAtPosition(0));
	}

	@Test
	public void marksTheCheckedThreadsRead() {
		ListView list = openList();
		longPress(list, 0);
		menu((MainActivity) list.getContext(), 106);
		assertEquals(0, count("content://sms", "read=0"));
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.conversation_icon).getVisibility());
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.conversation_check).getVisibility());
	}

	@Test
	public void asksToBecomeTheDefaultSmsAppWhileAnotherAppIsIt() {
		ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
		MainActivity activity = (MainActivity) openList().getContext();
		assertEquals("Default messaging app", shadowOf(dialog()).getTitle().toString());
		ok();
		Intent asked = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.provider.Telephony.ACTION_CHANGE_DEFAULT", asked.getAction());
		assertEquals(activity.getPackageName(), asked.getStringExtra("package"));

		ShadowTelephony.ShadowSms.setDefaultSmsPackage(activity.getPackageName());
		ShadowAlertDialog.reset();
		openList();
		assertNull(dialog());
	}
}
