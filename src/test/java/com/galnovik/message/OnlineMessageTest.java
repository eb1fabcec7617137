package com.galnovik.message;

import static com.galnovik.message.MessageTesting.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.baidu.android.pushservice.PushManager;
import com.bluefay.core.Http;
import com.galnovik.ProcessTestRunner;
import com.galnovik.message.push.PushBindState;
import com.galnovik.message.ui.ComposeActivity;
import com.galnovik.message.ui.MainActivity;
import com.galnovik.message.ui.RecipientsEditor;
import com.galnovik.os.AppDirectories;
import com.galnovik.os.account.AccountHelper;
import com.galnovik.server.LoopbackTls;
import com.galnovik.server.MessageServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

/**
 * Online messages between this phone, signed in as +1 555-0100 (token tok-me), and Bob, +1 555-0002 or
 * bob@example.com (tok-bob), whose side the test plays on the message server stand-in.
 */
@RunWith(ProcessTestRunner.class)
@ProcessTestRunner.InProcess("pcs")
public class OnlineMessageTest {
	private static final String ME = "15550100";
	private static final String BOB = "+15550002";

	private MessageServer server;

	/** What the message screens hear on the bus. */
	static final class Bus extends com.bluefay.e.b {
		final List<Message> heard = new ArrayList<Message>();

		Bus(int... ids) {
			super(ids);
			com.bluefay.e.a_2.a(this);
		}

		@Override
		public void handleMessage(Message msg) {
			heard.add(Message.obtain(msg));
		}

		Message last() {
			return heard.get(heard.size() - 1);
		}
	}

	@Before
	public void setUp() throws Exception {
		phone();
		contacts();
		File data = Files.createTempDirectory("message").toFile();
		Files.write(new File(data, "accounts.json").toPath(), ("[{\"token\":\"tok-me\",\"phone_reg\":\"1\",\"phone\":\"5550100\"},"
				+ "{\"token\":\"tok-bob\",\"phone_reg\":\"1\",\"phone\":\"5550002\",\"email\":\"bob@example.com\"}]")
				.getBytes(StandardCharsets.UTF_8));
		SSLContext tls = LoopbackTls.context(MessageServer.HOST);
		LoopbackTls.trust(tls);
		server = new MessageServer(data, new InetSocketAddress(InetAddress.getByName(MessageServer.HOST), 443), tls);
		shadowOf(AccountManager.get(app())).addAuthenticator(AccountHelper.ACCOUNT_TYPE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void signIn(String token) {
		Account account = new Account("+" + ME, AccountHelper.ACCOUNT_TYPE);
		shadowOf(AccountManager.get(app())).addAccount(account);
		AccountManager.get(app()).setAuthToken(account, AccountHelper.TOKEN_TYPE, token);
	}

	private static MainActivity openList() {
		return start(MainActivity.class, resolved(new Intent("geak.intent.action.MESSAGE_MAIN")));
	}

	private static ServerApi as(String token) {
		ServerApi api = new ServerApi();
		api.setToken(token);
		return api;
	}

	/** Bob sends a message (the push payload's JSON) to an address. */
	private static void bobSends(String to, String json) throws Exception {
		byte[] reply = new Http(as("tok-bob").buildSendUrl(to)).post(("msg_text=" + json).getBytes(StandardCharsets.UTF_8));
		assertEquals(1, new JSONObject(new String(reply, StandardCharsets.UTF_8)).getInt("retcode"));
		idle();
	}

	/** The payloads waiting on the server for the account of the token. */
	private static List<JSONObject> pull(String token) throws Exception {
		JSONArray messages = new JSONObject(Http.fetchString(as(token).buildPullUrl())).getJSONObject("data")
				.getJSONObject("response_params").getJSONArray("messages");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < messages.length(); i++)
			list.add(new JSONObject(messages.getJSONObject(i).getString("data")));
		return list;
	}

	private static Intent pushBroadcast(String method) {
		return new Intent(PushManager.ACTION_RECEIVE).setPackage(app().getPackageName()).putExtra("method", method)
				.putExtra("user_id", "4711").putExtra("channel_id", "815");
	}

	@Test
	public void bindsTheSignedInAccountSoThatMessagesArriveByPushAndUnbindsWhenPushDropsTheDevice() throws Exception {
		signIn("tok-me");
		Bus bus = new Bus(105008, 105009);
		openList();
		assertTrue(PushBindState.isBound());
		assertEquals(1, bus.last().arg1);
		bobSends(ME, "{\"description\":\"Are you online?\",\"custom_content\":{\"s\":\"1\"}}");
		assertEquals(1, count("content://sms/inbox", "address=? AND body=?", BOB, "Are you online?"));

		app().sendBroadcast(pushBroadcast("method_unbind"));
		idle();
		assertFalse(PushBindState.isBound());
		assertNull(AppDirectories.readPref("baidu_userId", null));
		assertEquals(105009, bus.last().what);
		assertEquals(1, bus.last().arg1);
		bobSends(ME, "{\"description\":\"Still there?\",\"custom_content\":{\"s\":\"1\"}}");
		assertEquals(0, count("content://sms", "body=?", "Still there?"));
		assertEquals("Still there?", pull("tok-me").get(0).getString("description"));
	}

	@Test
	public void reportsAMissingAccountOrTokenAndBindsNothing() {
		Bus bus = new Bus(105008);
		app().sendBroadcast(pushBroadcast("method_bind"));
		idle();
		assertEquals(1000, bus.last().arg1);
		assertEquals("Account is empty", bus.last().obj);

		signIn(null);
		openList();
		assertEquals(1001, bus.last().arg1);
		assertEquals("Token is empty", bus.last().obj);
		assertFalse(PushBindState.isBound());
		assertNull(AppDirectories.readPref("baidu_userId", null));
	}

	@Test
	public void storesTextsThatArriveByPullAndByPushInTheSendersThreadAndAcknowledgesThem() throws Exception {
		signIn("tok-me");
		bobSends(ME, "{\"description\":\"Sent while you were away\",\"custom_content\":{\"s\":\"1\",\"id\":41}}");
		MainActivity main = openList();
		bobSends(ME, "{\"description\":\"Now by push\",\"custom_content\":{\"s\":\"1\",\"id\":42}}");

		assertEquals(2, count("content://sms/inbox", "address=?", BOB));
		long thread = column("content://sms", "thread_id", "body=?", "Sent while you were away");
		assertEquals(thread, column("content://sms", "thread_id", "body=?", "Now by push"));
		ListView list = (ListView) main.findViewById(R.id.conversation_list);
		assertEquals(1, list.getCount());
		assertEquals("Now by push", text(list.getChildAt(0), R.id.conversation_snippet));
		assertTrue(pull("tok-me").isEmpty());
		List<JSONObject> toBob = pull("tok-bob");
		assertEquals(41, toBob.get(0).getJSONObject("custom_content").getLong("ack"));
		JSONObject ack = toBob.get(toBob.size() - 1).getJSONObject("custom_content");
		assertEquals(42, ack.getLong("ack"));
		assertEquals("5550100", ack.getString("s"));
		assertEquals("1", ack.getString("c"));
	}

	@Test
	public void sendsATextOnlineToAnAccountFoundByItsNumberAndShowsItDeliveredOnItsAck() throws Exception {
		signIn("tok-me");
		MainActivity main = openList();
		menu(main, 101);
		ComposeActivity compose = start(ComposeActivity.class, shadowOf(main).getNextStartedActivity());
		RecipientsEditor editor = (RecipientsEditor) compose.findViewById(R.id.recipients_editor);
		editor.requestFocus();
		editor.append("Bob");
		for (int i = 0; i < 20; i++) {
			Thread.sleep(20);
			idle();
		}
		editor.showDropDown();
		idle();
		ListPopupWindow suggestions = ReflectionHelpers.getField(editor, "mPopup");
		suggestions.performItemClick(0);
		idle();
		EditText input = (EditText) compose.findViewById(R.id.embedded_text_editor);
		assertEquals("Online message", input.getHint().toString());
		input.setText("Hi Bob");
		compose.findViewById(R.id.show_extension_button).performClick();
		idle();

		long id = column("content://sms", "_id", "address=? AND body=? AND protocol=4 AND type=2", "5550002", "Hi Bob");
		JSONObject sent = pull("tok-bob").get(0);
		assertEquals("Hi Bob", sent.getString("description"));
		assertEquals(id, sent.getJSONObject("custom_content").getLong("id"));
		bobSends(ME, "{\"custom_content\":{\"s\":\"1\",\"ack\":" + id + "}}");
		assertEquals(8, column("content://sms", "type", "_id=?", String.valueOf(id)));
		ListView list = (ListView) compose.findViewById(R.id.message_list);
		assertEquals("Delivered", text(list.getChildAt(list.getChildCount() - 1), R.id.message_status));
	}

	@Test
	public void downloadsReceivedFilesIntoTheMessageFolderAsMmsAndUploadsFilesSentOnline() throws Exception {
		signIn("tok-me");
		openList();
		File picture = new File(app().getCacheDir(), "cat.png");
		byte[] bytes = { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 1, 2, 3 };
		Files.write(picture.toPath(), bytes);
		List<String> paths = new ArrayList<String>();
		paths.add(Uri.fromFile(picture).toString());
		List<String> types = new ArrayList<String>();
		types.add("image/png");
		String url = new JSONObject(com.galnovik.message.plugin.baidu.BaiduMessageHelper.postMultipartFiles(app(),
				as("tok-bob").buildMmsUrl(), "utf-8", paths, types)).getString("data");
		bobSends(ME, "{\"description\":\"A cat\",\"custom_content\":{\"s\":\"1\",\"id\":7,\"file\":\"" + url + "\",\"mime\":\"image/png\"}}");

		File saved = new File(AppDirectories.getInstance(app()).getOsSubdir("message"), Uri.parse(url).getLastPathSegment());
		assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
		assertEquals(1, count("content://mms", "msg_box=1"));
		JSONObject ack = pull("tok-bob").get(0).getJSONObject("custom_content");
		assertEquals(7, ack.getLong("ack"));
		assertEquals("1", ack.getString("file"));

		long thread = column("content://mms", "thread_id", null);
		Activity chat = start(ComposeActivity.class, resolved(new Intent(Intent.ACTION_VIEW, Uri.parse("content://mms-sms/conversations/" + thread))));
		ListView list = (ListView) chat.findViewById(R.id.message_list);
		assertEquals("Picture", text(list.getChildAt(0), R.id.message_label));
		chat.findViewById(R.id.btn_attach).performClick();
		idle();
		GridView attachments = (GridView) ((android.view.ViewGroup) chat.findViewById(R.id.drawer_content)).getChildAt(1);
		attachments.performItemClick(null, 0, 0);
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		idle();

		assertEquals(2, column("content://mms", "msg_box", "msg_box<>1"));
		JSONObject sent = pull("tok-bob").get(1).getJSONObject("custom_content");
		assertTrue(sent.getString("mime").startsWith("image/"));
		assertArrayEquals(bytes, Http.fetchBytes(sent.getString("file")));
		assertEquals(2, list.getCount());
		bobSends(ME, "{\"custom_content\":{\"s\":\"1\",\"ack\":" + sent.getLong("id") + ",\"file\":\"1\"}}");
		assertEquals(8, column("content://mms", "msg_box", "_id=?", sent.getString("id")));
	}
}
