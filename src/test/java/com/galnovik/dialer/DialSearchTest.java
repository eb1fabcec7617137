package com.galnovik.dialer;

import static com.galnovik.ProcessTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.ProcessTestRunner;
import com.galnovik.dialer.ui.MainActivity;
import com.galnovik.dialer.widget.ListItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ProcessTestRunner.class)
@ProcessTestRunner.InProcess("pcs")
public class DialSearchTest {
	MainActivity activity;
	ListView list;

	@Before
	public void setUp() throws Exception {
		PhoneProviders.install();
		PhoneProviders.addContact("Ann Lee", "010 8765 4321");
		PhoneProviders.addContact("Bob Stone", "+86 138 0013 8000");
		PhoneProviders.addCall("13912340013", Calls.MISSED_TYPE, 5);
		activity = DialPadTest.open(new Intent("geak.intent.action.PHONE_MAIN"));
		list = (ListView) activity.findViewById(android.R.id.list);
	}

	/** Types the keys and waits for the results. */
	void type(int... keys) throws Exception {
		DialPadTest.press(activity, keys);
		waitUntil(() -> list.getAdapter().getCount() > 0);
	}

	ListItemView row(int position) {
		list.layout(0, 0, 480, 800);
		return (ListItemView) list.getAdapter().getView(position, null, list);
	}

	/** The [start, end) ranges that are coloured in the text. */
	static String highlighted(TextView view) {
		Spanned text = (Spanned) view.getText();
		StringBuilder ranges = new StringBuilder();
		for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class))
			ranges.append(text.getSpanStart(span)).append('-').append(text.getSpanEnd(span)).append(' ');
		return ranges.toString().trim();
	}

	@Test
	public void keysFindNamesNumbersAndCalls() throws Exception {
		// 2 and 5 are the keys of A(nn) and L(ee)
		type(R.id.num_2, R.id.num_5);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Ann Lee", row(0).nameView.getText().toString());
		assertEquals("0-1 4-5", highlighted(row(0).nameView));

		// 0013 is in Bob's number and in the missed call's
		DialPadTest.press(activity, R.id.backspace_button, R.id.backspace_button);
		type(R.id.num_0, R.id.num_0, R.id.num_1, R.id.num_3);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Bob Stone", row(0).nameView.getText().toString());
		assertEquals("+8613800138000", row(0).numberView.getText().toString());
		assertEquals("6-10", highlighted(row(0).numberView));
		assertEquals("13912340013", row(1).nameView.getText().toString());
		assertEquals("7-11", highlighted(row(1).nameView));
		assertEquals(View.VISIBLE, row(1).dateView.getVisibility());

		// a call row's button offers to save its number; a contact row's opens the contact
		row(1).actionButton.performClick();
		assertEquals("13912340013", shadowOf(activity).getNextStartedActivity().getStringExtra("phone"));
		row(0).actionButton.performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(ContactsContract.Contacts.getLookupUri(2, "2"), view.getData());

		// a tap calls the row's number
		shadowOf(list).performItemClick(1);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:13912340013"), call.getData());
	}

	@Test
	public void aStarFindsTheCallToAServiceCode() throws Exception {
		PhoneProviders.addCall("*100#", Calls.OUTGOING_TYPE, 1);
		type(R.id.num_star);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("100", row(0).nameView.getText().toString());
	}

	@Test
	public void editedAndDeletedContactsLeaveTheIndex() throws Exception {
		PhoneProviders.changeContact(1, "Anna Berg");
		type(R.id.num_2, R.id.num_6, R.id.num_6);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Anna Berg", row(0).nameView.getText().toString());

		PhoneProviders.changeContact(1, null);
		DialPadTest.press(activity, R.id.backspace_button);
		type(R.id.num_6);
		// nothing matches: the rows offer to call, video call or message the typed number
		assertEquals("Call", row(0).nameView.getText().toString());
	}

	@Test
	public void locationOfTheTypedNumber() throws Exception {
		TextView location = (TextView) activity.findViewById(R.id.search_result);
		DialPadTest.press(activity, R.id.num_0, R.id.num_1);
		assertEquals(View.GONE, location.getVisibility());
		DialPadTest.press(activity, R.id.num_0);
		waitUntil(() -> location.getVisibility() == View.VISIBLE);
		assertEquals("Beijing", location.getText().toString());
	}

	@Test
	public void noMatchOffersTheTypedNumber() throws Exception {
		type(R.id.num_9, R.id.num_9, R.id.num_9);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Send a message", row(2).nameView.getText().toString());
		shadowOf(list).performItemClick(2);
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(Uri.parse("smsto:999"), sms.getData());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
