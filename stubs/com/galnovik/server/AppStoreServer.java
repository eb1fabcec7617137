// Stand-in for the app store's server (app.store.example, not in the tree): answers the store's list and detail
// requests (com.galnovik.appstore.image.ApiUtils) from a catalogue folder that a run or a test provides, and serves
// its files (icons, banners, screenshots, APKs, with byte ranges for resumed downloads).
package com.galnovik.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The catalogue folder holds catalogue.json and the files it names:
 * {"apps":[{"hid","pkg","title","version","author","slogan","score","downloads","description",
 * "icon":file,"apk":file,"screenshots":[file...]}...], "banners":[{"hid","image":file,"app":hid}...]}.
 * GET /api?method=showcollpage&start=N&size=M gives apps N..N+M-1 and the banners;
 * GET /api?method=showappdetailpage&hid=H gives one app with its size, description and screenshots;
 * GET /files/NAME gives a file of the folder. Answers are {"code":0,"data":...} or {"code":n,"msg":...}.
 */
public class AppStoreServer {
	public static final String HOST = "app.store.example";

	private final HttpServer server;
	private final File dir;
	private final JSONArray apps;
	private final JSONArray banners;

	/** Serves dir at address (e.g. the address that the JVM's hosts file gives HOST, port 80). */
	public AppStoreServer(File dir, InetSocketAddress address) throws IOException, JSONException {
		this.dir = dir;
		JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(new File(dir, "catalogue.json").toPath()),
				StandardCharsets.UTF_8));
		apps = catalogue.getJSONArray("apps");
		banners = catalogue.optJSONArray("banners") != null ? catalogue.getJSONArray("banners") : new JSONArray();
		server = HttpServer.create(address, 0);
		server.createContext("/api", exchange -> api(exchange));
		server.createContext("/files/", exchange -> sendFile(exchange, this.dir));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void api(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		try {
			String method = query.get("method");
			if ("showcollpage".equals(method))
				reply(exchange, ok(page(parseInt(query.get("start"), 0), parseInt(query.get("size"), 50))));
			else if ("showappdetailpage".equals(method))
				reply(exchange, detail(query.get("hid")));
			else
				reply(exchange, error(1, "unknown method " + method));
		} catch (JSONException e) {
			reply(exchange, error(3, e.getMessage()));
		}
	}

	private JSONObject page(int start, int size) throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = Math.max(start, 0); i < apps.length() && i < start + size; i++)
			list.put(listing(apps.getJSONObject(i)));
		JSONArray bannerList = new JSONArray();
		for (int i = 0; i < banners.length(); i++) {
			JSONObject banner = banners.getJSONObject(i);
			bannerList.put(new JSONObject().put("hid", banner.getString("hid")).put("img", fileUrl(banner.getString("image")))
					.put("app_hid", banner.getString("app")));
		}
		return new JSONObject().put("total", apps.length()).put("start", start).put("apps", list).put("banners", bannerList);
	}

	private JSONObject detail(String hid) throws JSONException {
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			if (!app.getString("hid").equals(hid))
				continue;
			JSONArray shots = new JSONArray();
			JSONArray names = app.optJSONArray("screenshots");
			for (int j = 0; names != null && j < names.length(); j++)
				shots.put(fileUrl(names.getString(j)));
			return ok(listing(app).put("size", new File(dir, app.getString("apk")).length())
					.put("description", app.optString("description")).put("screenshots", shots));
		}
		return error(2, "no app " + hid);
	}

	private static JSONObject listing(JSONObject app) throws JSONException {
		return new JSONObject().put("hid", app.getString("hid")).put("pkg", app.getString("pkg"))
				.put("title", app.getString("title")).put("version", app.optString("version"))
				.put("author", app.optString("author")).put("slogan", app.optString("slogan"))
				.put("score", app.optString("score", "0")).put("downloads", app.optString("downloads", "0"))
				.put("icon", fileUrl(app.getString("icon"))).put("url", fileUrl(app.getString("apk")));
	}

	private static String fileUrl(String name) {
		return "http://" + HOST + "/files/" + name;
	}

	private static JSONObject ok(JSONObject data) throws JSONException {
		return new JSONObject().put("code", 0).put("data", data);
	}

	private static JSONObject error(int code, String msg) {
		try {
			return new JSONObject().put("code", code).put("msg", msg);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int parseInt(String value, int otherwise) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	static void reply(HttpExchange exchange, JSONObject json) throws IOException {
		byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Sends the file of dir named by the last path segment; "Range: bytes=N-" gives the rest from N (206). */
	static void sendFile(HttpExchange exchange, File dir) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(dir, path.substring(path.lastIndexOf('/') + 1));
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		long length = file.length();
		long from = 0;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=") && range.endsWith("-"))
			from = Math.min(Long.parseLong(range.substring(6, range.length() - 1)), length);
		if (from > 0)
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
		exchange.sendResponseHeaders(from > 0 ? 206 : 200, length - from == 0 ? -1 : length - from);
		try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
			in.seek(from);
			byte[] buffer = new byte[16384];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
		}
	}
}
