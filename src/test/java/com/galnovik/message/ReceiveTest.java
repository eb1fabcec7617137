package com.galnovik.message;

import static com.galnovik.message.MessageTesting.*;
import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.galnovik.ProcessTestRunner;
import com.galnovik.message.ui.MainActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ProcessTestRunner.class)
@ProcessTestRunner.InProcess("pcs")
public class ReceiveTest {
	/** The launcher's side of the badge: what it hears on the message bus. */
	static final class Badges extends com.bluefay.e.b {
		final List<Message> heard = new ArrayList<Message>();

		Badges() {
			super(new int[] { 101001 });
		}

		@Override
		public void handleMessage(Message msg) {
			heard.add(Message.obtain(msg));
		}
	}

	@Before
	public void setUp() {
		phone();
	}

	/** An SMS-DELIVER PDU from a national number, text in UCS-2, sent 2025-01-10 12:34. */
	private static byte[] pdu(String from, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x00);
		out.write(0x04);
		out.write(from.length());
		out.write(0x81);
		for (int i = 0; i < from.length(); i += 2) {
			int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
			out.write(high << 4 | (from.charAt(i) - '0'));
		}
		out.write(0x00);
		out.write(0x08);
		out.write(new byte[] { 0x52, 0x10, 0x01, 0x21, 0x43, 0x00, 0x00 }, 0, 7);
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		out.write(body.length);
		out.write(body, 0, body.length);
		return out.toByteArray();
	}

	private static void arrive(String action, String from, String text) {
		Intent intent = new Intent(action).setPackage(app().getPackageName());
		intent.putExtra("pdus", new Object[] { pdu(from, text) });
		app().sendBroadcast(intent);
		idle();
	}

	@Test
	public void storesAnIncomingSmsShowsItInItsThreadAndCountsItOnTheBadge() {
		Badges badges = new Badges();
		com.bluefay.e.a_2.a(badges);
		arrive("android.provider.Telephony.SMS_DELIVER", "5550001", "Hello from the radio");

		assertEquals(1, count("content://sms/inbox", "address=? AND body=? AND read=0", "5550001", "Hello from the radio"));
		Message badge = badges.heard.get(badges.heard.size() - 1);
		assertEquals(1, badge.arg1);
		assertEquals(new ComponentName(app(), MainActivity.class), badge.obj);

		MainActivity main = start(MainActivity.class, resolved(new Intent("geak.intent.action.MESSAGE_MAIN")));
		ListView list = (ListView) main.findViewById(R.id.conversation_list);
		assertEquals("Hello from the radio", text(list.getChildAt(0), R.id.conversation_snippet));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.conversation_icon).getVisibility());
	}

	@Test
	public void leavesSmsReceivedToTheDefaultSmsApp() {
		arrive("android.provider.Telephony.SMS_RECEIVED", "5550001", "Not for us to store");
		assertEquals(0, count("content://sms", null));
	}
}
