// Stand-in for the icon-info server (app.vendor.example, not in the tree): answers the app-info query of
// com.galnovik.icons.AppInfoFetchTask from a folder of icon files that a run or a test provides, and serves those files.
package com.galnovik.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The folder holds one icon per app, named "<package>.png", or "<package>#<class>.png" for one activity.
 * POST /api/AppInfoAction?method=get_app_info_db with the body "json_obj={"data":[{"package_name":..,
 * "class_name":..}, ...], ...}" answers {"retcode":1, "retmsg":.., "data":[{"package_name", "class_name", "url"}]}
 * for the requested apps that have an icon (the activity's own first); a request it cannot read gets retcode 0.
 * GET /icons/NAME gives a file of the folder.
 */
public class IconInfoServer {
	public static final String HOST = "app.vendor.example";

	private final HttpServer server;
	private final File dir;

	/** Serves dir at address (e.g. the address that the JVM's hosts file gives HOST, port 80). */
	public IconInfoServer(File dir, InetSocketAddress address) throws IOException {
		this.dir = dir;
		server = HttpServer.create(address, 0);
		server.createContext("/api/AppInfoAction", exchange -> query(exchange));
		server.createContext("/icons/", exchange -> AppStoreServer.sendFile(exchange, this.dir));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void query(HttpExchange exchange) throws IOException {
		String body;
		try (InputStream in = exchange.getRequestBody()) {
			body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		try {
			if (!"POST".equals(exchange.getRequestMethod()) || !body.startsWith("json_obj=")
					|| !"get_app_info_db".equals(AppStoreServer.query(exchange).get("method"))) {
				AppStoreServer.reply(exchange, new JSONObject().put("retcode", 0).put("retmsg", "bad request"));
				return;
			}
			JSONArray wanted = new JSONObject(body.substring(9)).getJSONArray("data");
			JSONArray found = new JSONArray();
			for (int i = 0; i < wanted.length(); i++) {
				String pkg = wanted.getJSONObject(i).getString("package_name");
				String cls = wanted.getJSONObject(i).getString("class_name");
				for (String name : new String[] { pkg + "#" + cls + ".png", pkg + ".png" }) {
					if (new File(dir, name).isFile()) {
						found.put(new JSONObject().put("package_name", pkg).put("class_name", cls)
								.put("url", "http://" + HOST + "/icons/" + URLEncoder.encode(name, "UTF-8")));
						break;
					}
				}
			}
			AppStoreServer.reply(exchange, new JSONObject().put("retcode", 1).put("retmsg", "ok").put("data", found));
		} catch (JSONException e) {
			try {
				AppStoreServer.reply(exchange, new JSONObject().put("retcode", 0).put("retmsg", e.getMessage()));
			} catch (JSONException never) {
				throw new IOException(never);
			}
		}
	}
}
