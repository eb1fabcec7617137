package com.galnovik.message;

import static com.galnovik.message.MessageTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;

import com.galnovik.ProcessTestRunner;
import com.galnovik.message.ui.ComposeActivity;
import com.galnovik.message.ui.MainActivity;
import com.galnovik.message.ui.RecipientsEditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(ProcessTestRunner.class)
@ProcessTestRunner.InProcess("pcs")
public class ComposeTest {
	@Before
	public void setUp() throws Exception {
		phone();
		contacts();
	}

	private static EditText input(Activity activity) {
		return (EditText) activity.findViewById(R.id.embedded_text_editor);
	}

	private static RecipientsEditor recipients(Activity activity) {
		return (RecipientsEditor) activity.findViewById(R.id.recipients_editor);
	}

	private static void send(Activity activity) {
		activity.findViewById(R.id.show_extension_button).performClick();
		idle();
	}

	private static ShadowSmsManager.TextMultipartParams lastSent() {
		return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
	}

	@Test
	public void sendsANewMessageToTheRecipientsChosenInTheEditor() throws Exception {
		MainActivity main = start(MainActivity.class, resolved(new Intent("geak.intent.action.MESSAGE_MAIN")));
		menu(main, 101);
		ComposeActivity compose = start(ComposeActivity.class, shadowOf(main).getNextStartedActivity());
		RecipientsEditor editor = recipients(compose);
		pickSuggestion(editor, "Ali");
		assertEquals("Alice <5550001>, ", editor.getText().toString());
		editor.append("5550002");
		input(compose).setText("Hello");
		send(compose);

		assertEquals("Alice", compose.getTitle().toString());
		assertEquals("Alice <5550001>, Bob <5550002>", editor.getText().toString());
		assertEquals(1, count("content://sms", "address=? AND body=? AND type=4", "5550001", "Hello"));
		assertEquals(1, count("content://sms", "address=? AND body=? AND type=4", "5550002", "Hello"));
		assertEquals("5550002", lastSent().getDestinationAddress());
		assertEquals(1, ((ListView) compose.findViewById(R.id.message_list)).getCount());
		assertEquals("", input(compose).getText().toString());
	}

	@Test
	public void sentAndDeliveredBroadcastsUpdateTheStatus() throws Exception {
		app().getSharedPreferences(app().getPackageName(), Context.MODE_MULTI_PROCESS).edit().putBoolean("sms_delivery_report", true).commit();
		ComposeActivity compose = start(ComposeActivity.class, resolved(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:5550001"))));
		input(compose).setText("Are you there?");
		send(compose);
		ListView list = (ListView) compose.findViewById(R.id.message_list);
		assertEquals("Sending…", text(list.getChildAt(0), R.id.message_status));

		lastSent().getSentIntents().get(0).send(app(), Activity.RESULT_OK, null);
		idle();
		assertEquals(2, column("content://sms", "type", "address=?", "5550001"));
		assertEquals(android.view.View.GONE, list.getChildAt(0).findViewById(R.id.message_status).getVisibility());

		lastSent().getDeliveryIntents().get(0).send();
		idle();
		assertEquals(8, column("content://sms", "type", "address=?", "5550001"));
		assertEquals("Delivered", text(list.getChildAt(0), R.id.message_status));
	}

	@Test
	public void takesTheAddressAndTextFromOtherAppsAndOpensThreadsTheyName() {
		Intent sendto = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:5550003")).putExtra("sms_body", "Call me");
		ComposeActivity compose = start(ComposeActivity.class, resolved(sendto));
		assertEquals("5550003", recipients(compose).getText().toString());
		assertEquals("Call me", input(compose).getText().toString());

		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "A link");
		assertEquals("A link", input(start(ComposeActivity.class, resolved(share))).getText().toString());

		long thread = column("content://sms/" + sms("5550001", "Hi there", 1, true, 1000L), "thread_id", null);
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("content://mms-sms/conversations/" + thread));
		ComposeActivity opened = start(ComposeActivity.class, resolved(view));
		assertEquals("Alice", opened.getTitle().toString());
		assertEquals(1, ((ListView) opened.findViewById(R.id.message_list)).getCount());
	}

	@Test
	public void keepsDraftsWhenLeavingAndRestoresThemOnReturn() {
		Intent sendto = resolved(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:5550004")));
		ActivityController<ComposeActivity> first = Robolectric.buildActivity(ComposeActivity.class, sendto).setup();
		input(first.get()).setText("Half written");
		first.pause().stop().destroy();
		ComposeActivity again = start(ComposeActivity.class, resolved(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))));
		assertEquals("Half written", input(again).getText().toString());
		assertEquals("5550004", recipients(again).getText().toString());

		long thread = column("content://sms/" + sms("5550001", "Hi there", 1, true, 1000L), "thread_id", null);
		Intent view = resolved(new Intent(Intent.ACTION_VIEW, Uri.parse("content://mms-sms/conversations/" + thread)));
		ActivityController<ComposeActivity> opened = Robolectric.buildActivity(ComposeActivity.class, view).setup();
		input(opened.get()).setText("Reply later");
		opened.pause().stop().destroy();
		assertEquals("Reply later", input(start(ComposeActivity.class, view)).getText().toString());
	}

	@Test
	public void asksForTextAndRecipientsBeforeSending() {
		ComposeActivity compose = start(ComposeActivity.class, resolved(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))));
		send(compose);
		assertEquals("Type a message first.", shadowOf(dialog()).getMessage().toString());
		input(compose).setText("No one to send to");
		send(compose);
		assertEquals("Add a recipient first.", shadowOf(dialog()).getMessage().toString());
		assertEquals(0, count("content://sms", null));
		assertTrue(lastSent() == null);
	}
}
