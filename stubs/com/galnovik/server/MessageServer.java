// Stand-in for the message server of online messages (account.example, https, not in the tree): binds the push users
// of devices to accounts, keeps the messages and files sent to an account, hands out on pull what push (the Baidu push
// stand-in) did not deliver until they are acknowledged, and looks accounts up by phone number or email.
package com.galnovik.server;

import com.baidu.android.pushservice.PushManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data folder holds accounts.json, the JSON array of accounts that a test or run writes:
 * {"token":..., "phone_reg":country code, "phone":number, "email":...} (phone or email may be left out). Uploaded files
 * go to its folder "files". Replies are {"retcode":1,"retmsg":"ok",...} on success.
 * /Msg_BaiduPush/MsgServerAction?method= (access_token names the account; an unknown one gets retcode -1)
 *   bind_device_db&user_id=: binds the device's push user id to the account; unbind_device_db drops it;
 *   send_message_db&account_code=phone (country code first or not) or email, POST "msg_text=" + message JSON: the
 *     message goes to that account (retcode 0 when there is none), its custom_content "s" the sender's phone and "c"
 *     its country code (else "s" its email); push delivers it to the bound device, else it waits for pull;
 *   pull_message_db: {"data":{"response_params":{"total_num":n,"messages":[{"data":message,"msg_id":id}]}}};
 *   ack_message_db&msg_ids=an id or a JSON array of ids: those waiting messages are done;
 *   upload_file_db, POST multipart/form-data with the field "file": keeps it, "data" is its URL (/Msg_BaiduPush/files/);
 *   verify_account_db&account_type=phone|email&account_code=&sign=md5("push" + md5("baidu" + type + code)) (no token):
 *     "data" has user_phone and user_phone_reg and/or user_email; retcode 0 when there is no such account, -2 on a bad sign.
 */
public class MessageServer {
	public static final String HOST = "account.example";
	private static final String FILES = "/Msg_BaiduPush/files/";

	private final HttpsServer server;
	private final File files;
	private final JSONArray accounts;
	private final Map<String, String> devices = new HashMap<String, String>();
	private final Map<String, List<JSONObject>> waiting = new HashMap<String, List<JSONObject>>();
	private int lastId;

	/** Serves dir at address (the address that the JVM's hosts file gives HOST, port 443). */
	public MessageServer(File dir, InetSocketAddress address, SSLContext tls) throws IOException, JSONException {
		accounts = new JSONArray(new String(Files.readAllBytes(new File(dir, "accounts.json").toPath()), StandardCharsets.UTF_8));
		files = new File(dir, "files");
		files.mkdirs();
		server = LoopbackTls.serve(address, tls, "/Msg_BaiduPush/", this::handle);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException, JSONException {
		if (exchange.getRequestURI().getPath().startsWith(FILES)) {
			AppStoreServer.sendFile(exchange, files);
			return;
		}
		Map<String, String> query = AppStoreServer.query(exchange);
		String method = String.valueOf(query.get("method"));
		if (method.equals("verify_account_db")) {
			AppStoreServer.reply(exchange, verify(query));
			return;
		}
		JSONObject account = null;
		for (int i = 0; i < accounts.length(); i++) {
			if (accounts.getJSONObject(i).getString("token").equals(query.get("access_token")))
				account = accounts.getJSONObject(i);
		}
		if (account == null) {
			AppStoreServer.reply(exchange, result(-1, "invalid token"));
			return;
		}
		String token = account.getString("token");
		JSONObject reply = result(1, "ok");
		if (method.equals("bind_device_db")) {
			devices.put(token, query.get("user_id"));
		} else if (method.equals("unbind_device_db")) {
			devices.remove(token);
		} else if (method.equals("send_message_db")) {
			reply = send(account, query.get("account_code"), body(exchange));
		} else if (method.equals("pull_message_db")) {
			JSONArray messages = new JSONArray(waiting(token));
			reply.put("data", new JSONObject().put("response_params",
					new JSONObject().put("total_num", messages.length()).put("messages", messages)));
		} else if (method.equals("ack_message_db")) {
			String ids = String.valueOf(query.get("msg_ids"));
			Set<String> done = new HashSet<String>();
			JSONArray list = ids.startsWith("[") ? new JSONArray(ids) : new JSONArray().put(ids);
			for (int i = 0; i < list.length(); i++)
				done.add(list.getString(i));
			for (Iterator<JSONObject> it = waiting(token).iterator(); it.hasNext();) {
				if (done.contains(it.next().getString("msg_id")))
					it.remove();
			}
		} else if (method.equals("upload_file_db")) {
			reply = upload(exchange.getRequestHeaders().getFirst("Content-Type"), body(exchange));
		} else {
			exchange.sendResponseHeaders(400, -1);
			return;
		}
		AppStoreServer.reply(exchange, reply);
	}

	private JSONObject send(JSONObject from, String code, byte[] body) throws JSONException {
		String text = new String(body, StandardCharsets.UTF_8);
		JSONObject to = find(code, null);
		if (to == null)
			return result(0, "no such account");
		if (!text.startsWith("msg_text="))
			return result(-3, "no message");
		JSONObject message = new JSONObject(text.substring("msg_text=".length()));
		JSONObject custom = message.optJSONObject("custom_content");
		if (custom == null)
			message.put("custom_content", custom = new JSONObject());
		if (from.has("phone"))
			custom.put("s", from.getString("phone")).put("c", from.getString("phone_reg"));
		else
			custom.put("s", from.getString("email"));
		String data = message.toString();
		String token = to.getString("token");
		if (!PushManager.push(devices.get(token), data))
			waiting(token).add(new JSONObject().put("data", data).put("msg_id", String.valueOf(++lastId)));
		return result(1, "ok");
	}

	private JSONObject upload(String type, byte[] body) throws IOException, JSONException {
		int at = type == null ? -1 : type.indexOf("boundary=");
		String raw = new String(body, StandardCharsets.ISO_8859_1);
		String boundary = at < 0 ? null : "--" + type.substring(at + "boundary=".length());
		int start = boundary == null ? -1 : raw.indexOf(boundary);
		int data = start < 0 ? -1 : raw.indexOf("\r\n\r\n", start);
		int end = data < 0 ? -1 : raw.indexOf("\r\n" + boundary, data);
		if (end < 0 || !raw.substring(start, data).contains("name=\"file\""))
			return result(-3, "no file");
		Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(raw.substring(start, data));
		String file = ++lastId + "_" + (name.find() ? new File(name.group(1)).getName() : "file").replaceAll("[^A-Za-z0-9._-]", "_");
		Files.write(new File(files, file).toPath(), Arrays.copyOfRange(body, data + 4, end));
		return result(1, "ok").put("data", "https://" + HOST + FILES + file);
	}

	private JSONObject verify(Map<String, String> query) throws JSONException {
		String type = query.get("account_type");
		String code = query.get("account_code");
		if (!md5("push" + md5("baidu" + type + code)).equals(query.get("sign")))
			return result(-2, "bad sign");
		JSONObject account = find(code, type);
		if (account == null)
			return result(0, "no such account");
		JSONObject data = new JSONObject();
		if (account.has("phone"))
			data.put("user_phone", account.getString("phone")).put("user_phone_reg", account.getString("phone_reg"));
		if (account.has("email"))
			data.put("user_email", account.getString("email"));
		return result(1, "ok").put("data", data);
	}

	/** The account of a phone number (with its country code or without) or email; type limits it to one of them. */
	private JSONObject find(String code, String type) throws JSONException {
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject account = accounts.getJSONObject(i);
			String phone = account.optString("phone", null);
			boolean byPhone = phone != null && (phone.equals(code) || (account.optString("phone_reg") + phone).equals(code));
			boolean byEmail = account.has("email") && account.getString("email").equalsIgnoreCase(code);
			if ((byPhone && !"email".equals(type)) || (byEmail && !"phone".equals(type)))
				return account;
		}
		return null;
	}

	private List<JSONObject> waiting(String token) {
		List<JSONObject> list = waiting.get(token);
		if (list == null)
			waiting.put(token, list = new ArrayList<JSONObject>());
		return list;
	}

	private static byte[] body(HttpExchange exchange) throws IOException {
		try (InputStream in = exchange.getRequestBody()) {
			return in.readAllBytes();
		}
	}

	private static JSONObject result(int code, String msg) throws JSONException {
		return new JSONObject().put("retcode", code).put("retmsg", msg);
	}

	private static String md5(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, hash));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
