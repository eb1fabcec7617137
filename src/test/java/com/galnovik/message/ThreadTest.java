package com.galnovik.message;

import static com.galnovik.message.MessageTesting.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galnovik.ProcessTestRunner;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.ui.ComposeActivity;
import com.galnovik.message.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(ProcessTestRunner.class)
@ProcessTestRunner.InProcess("pcs")
public class ThreadTest {
	@Before
	public void setUp() {
		phone();
	}

	/** Clicks the thread in the conversation list and starts the screen that click opens. */
	private static ComposeActivity openThread() {
		MainActivity main = start(MainActivity.class, resolved(new Intent("geak.intent.action.MESSAGE_MAIN")));
		click((ListView) main.findViewById(R.id.conversation_list), 0);
		Intent opened = shadowOf(main).getNextStartedActivity();
		return start(ComposeActivity.class, opened);
	}

	private static ListView messages(ComposeActivity activity) {
		return (ListView) activity.findViewById(R.id.message_list);
	}

	@Test
	public void showsTheNewestFiftyMessagesAndLoadsOlderOnesWithTheMoreButton() {
		for (int i = 0; i < 60; i++) {
			sms("5550001", "message " + i, 1, true, 1000L * (i + 1));
		}
		ComposeActivity activity = openThread();
		assertEquals("5550001", activity.getTitle().toString());
		ListView list = messages(activity);
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals(51, list.getCount());
		assertEquals("message 10", ((MessageItem) list.getAdapter().getItem(1)).getBody());

		activity.findViewById(R.id.more_message_btn).performClick();
		idle();
		assertEquals(0, list.getHeaderViewsCount());
		assertEquals(60, list.getCount());
		assertEquals("message 0", ((MessageItem) list.getAdapter().getItem(0)).getBody());
	}

	@Test
	public void copiesDeletesAddsTheSenderAndForwardsOneMessage() {
		sms("5550001", "first", 1, true, 1000L);
		long second = sms("5550001", "second", 1, true, 2000L);
		ComposeActivity activity = openThread();
		ListView list = messages(activity);

		click(list, 1);
		assertEquals("Copy text", shadowOf(dialog()).getItems()[0].toString());
		shadowOf(dialog()).clickOnItem(0);
		idle();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("second", clipboard.getText().toString());
		assertEquals("Text copied", ShadowToast.getTextOfLatestToast());

		click(list, 1);
		shadowOf(dialog()).clickOnItem(1);
		idle();
		assertEquals("Delete 1 message?", shadowOf(dialog()).getMessage().toString());
		ok();
		assertEquals(0, count("content://sms", "_id=?", String.valueOf(second)));
		assertEquals(1, list.getCount());

		click(list, 0);
		shadowOf(dialog()).clickOnItem(3);
		idle();
		Intent addContact = shadowOf(activity).getNextStartedActivity();
		assertEquals("vnd.android.cursor.item/contact", addContact.getType());
		assertEquals("5550001", addContact.getStringExtra(ContactsContract.Intents.Insert.PHONE));

		click(list, 0);
		shadowOf(dialog()).clickOnItem(2);
		idle();
		assertEquals("first", ((EditText) activity.findViewById(R.id.embedded_text_editor)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.recipients_editor).getVisibility());
	}

	@Test
	public void selectsSeveralOrAllMessagesAndDeletesThem() {
		for (int i = 0; i < 4; i++) {
			sms("5550001", "message " + i, 1, true, 1000L * (i + 1));
		}
		ComposeActivity activity = openThread();
		ListView list = messages(activity);

		longPress(list, 0);
		menu(activity, 107);
		click(list, 1);
		menu(activity, 104);
		assertEquals("Delete 2 messages?", shadowOf(dialog()).getMessage().toString());
		ok();
		assertEquals(2, count("content://sms", null));
		assertEquals(2, list.getCount());

		longPress(list, 0);
		menu(activity, 106);
		menu(activity, 104);
		assertEquals("Delete 2 messages?", shadowOf(dialog()).getMessage().toString());
		ok();
		assertEquals(0, count("content://sms", null));
	}

	@Test
	public void sendsAFailedMessageAgain() {
		long failed = sms("5550001", "try again", 5, true, 1000L);
		ComposeActivity activity = openThread();
		View action = messages(activity).getChildAt(0).findViewById(R.id.message_action);
		assertEquals(View.VISIBLE, action.getVisibility());

		action.performClick();
		assertEquals("Send this message again?", shadowOf(dialog()).getMessage().toString());
		ok();
		ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("5550001", sent.getDestinationAddress());
		assertEquals("try again", sent.getParts().get(0));
		assertEquals(2, column("content://sms/" + failed, "type", null));
		assertEquals(View.GONE, messages(activity).getChildAt(0).findViewById(R.id.message_action).getVisibility());
	}

	@Test
	public void aFailedMessageThatCannotBeSentAgainStaysFailed() {
		long failed = sms("5550001", "", 5, true, 1000L);
		ComposeActivity activity = openThread();
		messages(activity).getChildAt(0).findViewById(R.id.message_action).performClick();
		ok();
		assertEquals(5, column("content://sms/" + failed, "type", null));
		assertEquals(View.VISIBLE, messages(activity).getChildAt(0).findViewById(R.id.message_action).getVisibility());
	}
}
