// Stand-in for the cloud sync server (cloud.sync.example, https, not in the tree): keeps the address book of each
// token that the code's com.galnovik.cloud tasks upload and download, the user's avatar and privacy setting.
package com.galnovik.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data folder holds one folder per token that the server accepts; a test or run makes it and may put the
 * user's avatar there as avatar.png. Every request names its token as access_token; one without a folder gets
 * {"Code":-999}.
 * /Api/TempAddressBookAction?method=
 *   get_size_time_db: {"size":n,"time":"yyyy-MM-dd HH:mm:ss"} of the last upload, "0" when there is none;
 *   upload_address_book_zip_db&size=n (POST, the zip as body): keeps the zip and answers as get_size_time_db;
 *   download_address_book_zip_db: the last uploaded zip (404 when there is none).
 * /Api/PhoneUserAction?method=
 *   get_user_small_img_db: avatar.png (404 when there is none);
 *   update_user_privacy_db&privacy=public|contacts|private: keeps it, {"Code":"0"}; any other value {"Code":"-1"}.
 */
public class CloudServer {
	public static final String HOST = "cloud.sync.example";

	private final HttpsServer server;
	private final File dir;

	public CloudServer(File dir, InetSocketAddress address, SSLContext tls) throws IOException {
		this.dir = dir;
		server = LoopbackTls.serve(address, tls, "/Api/", this::handle);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException, JSONException {
		Map<String, String> query = AppStoreServer.query(exchange);
		String token = query.get("access_token");
		File user = token == null || token.isEmpty() || token.contains("/") || token.startsWith(".") ? null : new File(dir, token);
		if (user == null || !user.isDirectory()) {
			AppStoreServer.reply(exchange, new JSONObject().put("Code", -999));
			return;
		}
		File zip = new File(user, "contacts.zip");
		File book = new File(user, "book.json");
		String method = String.valueOf(query.get("method"));
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/Api/TempAddressBookAction") && method.equals("get_size_time_db")) {
			send(exchange, book.isFile() ? Files.readAllBytes(book.toPath()) : "0".getBytes(), "application/json");
		} else if (path.equals("/Api/TempAddressBookAction") && method.equals("upload_address_book_zip_db")
				&& "POST".equals(exchange.getRequestMethod())) {
			String size = String.valueOf(query.get("size"));
			if (!size.matches("[0-9]+")) {
				exchange.sendResponseHeaders(400, -1);
				return;
			}
			try (InputStream in = exchange.getRequestBody()) {
				Files.write(zip.toPath(), in.readAllBytes());
			}
			JSONObject status = new JSONObject().put("size", size)
					.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			Files.write(book.toPath(), status.toString().getBytes(StandardCharsets.UTF_8));
			AppStoreServer.reply(exchange, status);
		} else if (path.equals("/Api/TempAddressBookAction") && method.equals("download_address_book_zip_db")) {
			send(exchange, zip.isFile() ? Files.readAllBytes(zip.toPath()) : null, "application/zip");
		} else if (path.equals("/Api/PhoneUserAction") && method.equals("get_user_small_img_db")) {
			File avatar = new File(user, "avatar.png");
			send(exchange, avatar.isFile() ? Files.readAllBytes(avatar.toPath()) : null, "image/png");
		} else if (path.equals("/Api/PhoneUserAction") && method.equals("update_user_privacy_db")) {
			String privacy = query.get("privacy");
			boolean known = Arrays.asList("public", "contacts", "private").contains(privacy);
			if (known)
				Files.write(new File(user, "privacy").toPath(), privacy.getBytes(StandardCharsets.UTF_8));
			AppStoreServer.reply(exchange, new JSONObject().put("Code", known ? "0" : "-1"));
		} else {
			exchange.sendResponseHeaders(400, -1);
		}
	}

	/** The body with its type, or 404 when it is null. */
	private static void send(HttpExchange exchange, byte[] body, String type) throws IOException {
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
