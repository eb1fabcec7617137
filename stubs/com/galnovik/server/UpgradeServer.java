// Stand-in for the upgrade server (app.upgrade.example, not in the tree): answers the version check of
// com.galnovik.upgrade.VersionCheckTask over https (LoopbackTls) from a version file that a run or a test provides,
// and serves the APK it names over http.
package com.galnovik.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The folder holds version.json, {"version_code":n, "version_text":"...", "apk":file}, and that file.
 * POST /root/AdminSoftAction?method=version_verify_db (https) with the body "json=<device info>" answers
 * {"retcode":1,"retmsg":...} and, when version_code is above the device's, "data" with version_text,
 * version_url, version_code and version_size; a request it cannot read gets retcode 0.
 * GET /files/NAME (http) gives a file of the folder.
 */
public class UpgradeServer {
	public static final String HOST = "app.upgrade.example";

	private final HttpServer server;
	private final HttpsServer check;
	private final File dir;

	/**
	 * Serves the files of dir at address and the version check at checkAddress with tls (e.g. the address that the
	 * JVM's hosts file gives HOST, ports 80 and 443).
	 */
	public UpgradeServer(File dir, InetSocketAddress address, InetSocketAddress checkAddress, SSLContext tls) throws IOException {
		this.dir = dir;
		server = HttpServer.create(address, 0);
		server.createContext("/files/", exchange -> AppStoreServer.sendFile(exchange, this.dir));
		server.start();
		check = LoopbackTls.serve(checkAddress, tls, "/root/AdminSoftAction", this::verify);
	}

	public void stop() {
		server.stop(0);
		check.stop(0);
	}

	private void verify(HttpExchange exchange) throws IOException {
		String body;
		try (InputStream in = exchange.getRequestBody()) {
			body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		try {
			if (!"POST".equals(exchange.getRequestMethod()) || !body.startsWith("json=")
					|| !"version_verify_db".equals(AppStoreServer.query(exchange).get("method"))) {
				AppStoreServer.reply(exchange, new JSONObject().put("retcode", 0).put("retmsg", "bad request"));
				return;
			}
			int deviceVersion = new JSONObject(body.substring(5)).getInt("version_code");
			JSONObject version = new JSONObject(new String(Files.readAllBytes(new File(dir, "version.json").toPath()),
					StandardCharsets.UTF_8));
			JSONObject answer = new JSONObject().put("retcode", 1);
			if (version.getInt("version_code") > deviceVersion) {
				String apk = version.getString("apk");
				answer.put("retmsg", "new version").put("data", new JSONObject()
						.put("version_text", version.optString("version_text"))
						.put("version_url", "http://" + HOST + "/files/" + apk)
						.put("version_code", String.valueOf(version.getInt("version_code")))
						.put("version_size", new File(dir, apk).length()));
			} else {
				answer.put("retmsg", "up to date");
			}
			AppStoreServer.reply(exchange, answer);
		} catch (JSONException e) {
			try {
				AppStoreServer.reply(exchange, new JSONObject().put("retcode", 0).put("retmsg", e.getMessage()));
			} catch (JSONException never) {
				throw new IOException(never);
			}
		}
	}
}
