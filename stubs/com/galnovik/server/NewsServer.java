// Stand-in for the news servers that the news code names (outside servers): the list and article host
// c.3g.163.com and the feed URL of assets/news_channels.json. It answers from a folder of article files:
// <dir>/<channel id>/<docid>.json, each an article as the article page reads it (title, digest, url, imgsrc,
// ptime, source, body, img, video, link), and pictures in <dir>/img/. Lists are the channel's articles, newest
// (ptime) first, paged by offset. Articles are answered over https (LoopbackTls), the rest over http.
package com.galnovik.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsServer implements HttpHandler {
	public static final String[] HOSTS = { "c.3g.163.com", "feeds.news.example" };
	private static final Pattern LIST = Pattern.compile("/sdwifi/nc/article/list/([\\w-]+)/(\\d+)-(\\d+)\\.html");
	private static final Pattern ARTICLE = Pattern.compile("/sdwifi/nc/article/([\\w-]+)/full\\.html");
	private static final Pattern PICTURE = Pattern.compile("/img/([\\w.-]+)");
	/** The fields of an article that a list item carries. */
	private static final String[] BRIEF = {"docid", "title", "digest", "url", "imgsrc", "ptime", "source"};

	private final HttpServer server;
	private final HttpsServer articles;
	private final File dir;

	/** Answers from dir on address and the articles on articleAddress with tls (ports 80 and 443 for the URLs of the code). */
	public NewsServer(File dir, InetSocketAddress address, InetSocketAddress articleAddress, SSLContext tls) throws IOException {
		this.dir = dir;
		server = HttpServer.create(address, 0);
		server.createContext("/", this);
		server.start();
		articles = LoopbackTls.serve(articleAddress, tls, "/sdwifi/nc/article/", this::handle);
	}

	public void stop() {
		server.stop(0);
		articles.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			Matcher m;
			if ((m = LIST.matcher(path)).matches()) {
				JSONArray page = briefs(m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
				send(exchange, 200, new JSONObject().put(m.group(1), page).toString(), "application/json");
			} else if ((m = ARTICLE.matcher(path)).matches() && exchange instanceof HttpsExchange) {
				JSONObject article = findArticle(m.group(1));
				if (article == null)
					send(exchange, 404, "", "text/plain");
				else
					send(exchange, 200, new JSONObject().put(m.group(1), article).toString(), "application/json");
			} else if (path.equals("/feed")) {
				String channel = query(exchange, "channel");
				String count = query(exchange, "count");
				JSONArray feed = channel == null || count == null ? new JSONArray()
						: briefs(channel, 0, Integer.parseInt(count));
				send(exchange, 200, feed.toString(), "application/json");
			} else if ((m = PICTURE.matcher(path)).matches() && new File(dir, "img/" + m.group(1)).isFile()) {
				byte[] data = Files.readAllBytes(new File(dir, "img/" + m.group(1)).toPath());
				exchange.sendResponseHeaders(200, data.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(data);
				}
			} else {
				send(exchange, 404, "", "text/plain");
			}
		} catch (JSONException | NumberFormatException e) {
			send(exchange, 500, String.valueOf(e), "text/plain");
		}
	}

	/** The articles of the channel, newest first, as list items. */
	private JSONArray briefs(String channel, int start, int count) throws IOException, JSONException {
		List<JSONObject> articles = new ArrayList<JSONObject>();
		File[] files = new File(dir, channel).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].getName().endsWith(".json"))
				articles.add(readArticle(files[i]));
		}
		articles.sort((a, b) -> b.optString("ptime").compareTo(a.optString("ptime")));
		JSONArray page = new JSONArray();
		for (int i = start; i < articles.size() && i < start + count; i++) {
			JSONObject brief = new JSONObject();
			for (String key : BRIEF) {
				if (articles.get(i).has(key))
					brief.put(key, articles.get(i).get(key));
			}
			page.put(brief);
		}
		return page;
	}

	private JSONObject findArticle(String docid) throws IOException, JSONException {
		File[] channels = dir.listFiles();
		for (int i = 0; channels != null && i < channels.length; i++) {
			File file = new File(channels[i], docid + ".json");
			if (file.isFile())
				return readArticle(file);
		}
		return null;
	}

	private static JSONObject readArticle(File file) throws IOException, JSONException {
		String name = file.getName();
		JSONObject article = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		return article.put("docid", name.substring(0, name.length() - ".json".length()));
	}

	private static String query(HttpExchange exchange, String name) {
		String query = exchange.getRequestURI().getQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name))
				return pair.substring(eq + 1);
		}
		return null;
	}

	private static void send(HttpExchange exchange, int code, String body, String type) throws IOException {
		byte[] data = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}
}
