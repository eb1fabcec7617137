// Stand-in for the wallpaper server (its host is read from server.json in the config folder; not in the tree):
// answers the requests of com.galnovik.wallpaper.data.WallpaperUrlBuilder from a folder of images and its
// catalogue that a run or a test provides, and serves the images.
package com.galnovik.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The folder holds catalogue.json and the image files it names:
 * {"newSince":"2024-01-01", "images":[{"id","name","file","subject","category","time":"2024-03-01","downloads":n}...]}.
 * The catalogue is read at every request, so a test can write it after the server has started.
 * Under /Rest/WallpaperFacade/ (any case of the facade name):
 * WallPaperSubjectGet?pageIndex&pageSize&sortBy&topCount lists subjects (Subject, TotalNew = images from newSince on,
 * TotalImage, TotalSubscribe = the subject's downloads, lstTopImage);
 * WallPaperGetBySubject?subject, WallPaperGetByCategory?categoryId, WallpaperSearch?keyword (in name or subject)
 * and WallpaperRecommendByImageGet?imageId (same subject first, most downloaded first) list images (lstImage);
 * WallpaperLog?imageId&logType=1 counts a download. Lists are sorted by sortBy: "time" newest first, "pop" most
 * downloaded first (search results newest first), and paged (pageIndex from 1, HasNext). Answers are {"RetCode":1,"RetMessage":"OK","Info":...},
 * a missing parameter gives RetCode 9010 and an unknown image 9020.
 * GET /images/NAME gives an image; NAME_t.EXT and NAME_m.EXT (thumbnail and medium size) give NAME.EXT.
 */
public class WallpaperServer {
	private final HttpServer server;
	private final File dir;
	/** Downloads logged since start, by image id. */
	private final Map<String, Integer> logged = new HashMap<String, Integer>();

	public WallpaperServer(File dir, int port) throws IOException {
		this.dir = dir;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/Rest/", exchange -> rest(exchange));
		server.createContext("/images/", exchange -> image(exchange));
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The value of "server" in server.json. */
	public String getHost() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void rest(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT);
		Map<String, String> q = AppStoreServer.query(exchange);
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
		try {
			List<JSONObject> images = images();
			JSONObject info;
			if (path.endsWith("/wallpapersubjectget")) {
				info = subjects(images, q, base);
			} else if (path.endsWith("/wallpapergetbysubject")) {
				info = list(filter(images, "subject", need(q, "subject")), q, base);
			} else if (path.endsWith("/wallpapergetbycategory")) {
				info = list(filter(images, "category", need(q, "categoryId")), q, base);
			} else if (path.endsWith("/wallpapersearch")) {
				String key = need(q, "keyword").toLowerCase(Locale.ROOT);
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject image : images)
					if (image.optString("name").toLowerCase(Locale.ROOT).contains(key)
							|| image.optString("subject").toLowerCase(Locale.ROOT).contains(key))
						found.add(image);
				info = list(sorted(found, "time"), q, base);
			} else if (path.endsWith("/wallpaperrecommendbyimageget")) {
				info = list(recommend(images, find(images, need(q, "imageId"))), q, base);
			} else if (path.endsWith("/wallpaperlog")) {
				JSONObject image = find(images, need(q, "imageId"));
				synchronized (logged) {
					logged.merge(image.getString("id"), 1, Integer::sum);
				}
				info = new JSONObject();
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			AppStoreServer.reply(exchange, new JSONObject().put("RetCode", 1).put("RetMessage", "OK").put("Info", info));
		} catch (Failure e) {
			AppStoreServer.reply(exchange, failure(e.code, e.getMessage()));
		} catch (NumberFormatException e) {
			AppStoreServer.reply(exchange, failure(9010, e.getMessage()));
		} catch (JSONException e) {
			AppStoreServer.reply(exchange, failure(9030, e.getMessage()));
		}
	}

	private List<JSONObject> images() throws IOException, JSONException {
		JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(new File(dir, "catalogue.json").toPath()),
				StandardCharsets.UTF_8));
		JSONArray array = catalogue.getJSONArray("images");
		List<JSONObject> images = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject image = array.getJSONObject(i);
			image.put("new", image.optString("time").compareTo(catalogue.optString("newSince")) >= 0);
			images.add(image);
		}
		return images;
	}

	private JSONObject subjects(List<JSONObject> images, Map<String, String> q, String base)
			throws JSONException, Failure {
		Map<String, List<JSONObject>> bySubject = new LinkedHashMap<String, List<JSONObject>>();
		for (JSONObject image : images) {
			String subject = image.optString("subject");
			if (!bySubject.containsKey(subject))
				bySubject.put(subject, new ArrayList<JSONObject>());
			bySubject.get(subject).add(image);
		}
		List<JSONObject> subjects = new ArrayList<JSONObject>();
		int top = Integer.parseInt(q.getOrDefault("topCount", "1"));
		for (Map.Entry<String, List<JSONObject>> e : bySubject.entrySet()) {
			List<JSONObject> members = sorted(e.getValue(), need(q, "sortBy"));
			int fresh = 0;
			int downloads = 0;
			JSONArray tops = new JSONArray();
			for (JSONObject image : members) {
				fresh += image.getBoolean("new") ? 1 : 0;
				downloads += downloads(image);
				if (tops.length() < top)
					tops.put(entry(image, base));
			}
			subjects.add(new JSONObject().put("Subject", e.getKey()).put("TotalNew", fresh)
					.put("TotalImage", members.size()).put("TotalSubscribe", downloads).put("lstTopImage", tops)
					.put("time", members.get(0).optString("time")));
		}
		final boolean byTime = "time".equals(q.get("sortBy"));
		subjects.sort(new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return byTime ? b.optString("time").compareTo(a.optString("time"))
						: Integer.compare(b.optInt("TotalSubscribe"), a.optInt("TotalSubscribe"));
			}
		});
		JSONArray page = new JSONArray();
		boolean hasNext = page(subjects, q, page);
		for (int i = 0; i < page.length(); i++)
			page.getJSONObject(i).remove("time");
		return new JSONObject().put("HasNext", hasNext).put("lstSubject", page);
	}

	private JSONObject list(List<JSONObject> images, Map<String, String> q, String base) throws JSONException, Failure {
		List<JSONObject> entries = new ArrayList<JSONObject>();
		for (JSONObject image : q.containsKey("sortBy") ? sorted(images, q.get("sortBy")) : images)
			entries.add(entry(image, base));
		JSONArray page = new JSONArray();
		boolean hasNext = page(entries, q, page);
		return new JSONObject().put("HasNext", hasNext).put("lstImage", page);
	}

	/** Puts page pageIndex (from 1, the first when absent) of pageSize entries into page; true when more follow. */
	private static boolean page(List<JSONObject> all, Map<String, String> q, JSONArray page) throws Failure {
		int index = Integer.parseInt(q.getOrDefault("pageIndex", "1"));
		int size = Integer.parseInt(need(q, "pageSize"));
		int from = (index - 1) * size;
		for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++)
			page.put(all.get(i));
		return from + size < all.size();
	}

	private List<JSONObject> sorted(List<JSONObject> images, final String sortBy) {
		List<JSONObject> list = new ArrayList<JSONObject>(images);
		list.sort(new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return "pop".equals(sortBy) ? Integer.compare(downloads(b), downloads(a))
						: b.optString("time").compareTo(a.optString("time"));
			}
		});
		return list;
	}

	/** The other images, those of the same subject first, each group most downloaded first. */
	private List<JSONObject> recommend(List<JSONObject> images, JSONObject of) {
		List<JSONObject> same = new ArrayList<JSONObject>();
		List<JSONObject> others = new ArrayList<JSONObject>();
		for (JSONObject image : images) {
			if (image.optString("id").equals(of.optString("id")))
				continue;
			(image.optString("subject").equals(of.optString("subject")) ? same : others).add(image);
		}
		List<JSONObject> list = sorted(same, "pop");
		list.addAll(sorted(others, "pop"));
		return list;
	}

	private JSONObject entry(JSONObject image, String base) throws JSONException {
		return new JSONObject().put("ImageId", image.getString("id")).put("ImageName", image.getString("name"))
				.put("Url", base + image.getString("file")).put("ImageSize", new File(dir, image.getString("file")).length())
				.put("DownloadCount", downloads(image));
	}

	private int downloads(JSONObject image) {
		synchronized (logged) {
			Integer more = logged.get(image.optString("id"));
			return image.optInt("downloads") + (more != null ? more : 0);
		}
	}

	private static List<JSONObject> filter(List<JSONObject> images, String field, String value) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject image : images)
			if (value.equals(image.optString(field)))
				list.add(image);
		return list;
	}

	private static JSONObject find(List<JSONObject> images, String id) throws Failure {
		for (JSONObject image : images)
			if (id.equals(image.optString("id")))
				return image;
		throw new Failure(9020, "no image " + id);
	}

	private static String need(Map<String, String> q, String name) throws Failure {
		String value = q.get(name);
		if (value == null || value.isEmpty())
			throw new Failure(9010, "missing " + name);
		return value;
	}

	private static JSONObject failure(int code, String message) {
		try {
			return new JSONObject().put("RetCode", code).put("RetMessage", message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private void image(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		if (dot > 2 && (name.startsWith("_t", dot - 2) || name.startsWith("_m", dot - 2)))
			name = name.substring(0, dot - 2) + name.substring(dot);
		File file = new File(dir, name);
		if (!file.isFile() || name.equals("catalogue.json")) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static final class Failure extends Exception {
		final int code;

		Failure(int code, String message) {
			super(message);
			this.code = code;
		}
	}
}
