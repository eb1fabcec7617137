// Stand-in for the weather and place servers that the weather part names (weather.yahooapis.com forecast RSS,
// sugg.us.search.yahoo.net city suggestions, query.yahooapis.com geo.placefinder): answers in the XML that
// com.galnovik.weather's handlers parse, from city and forecast files that a run or a test provides.
package com.galnovik.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The data folder holds two tab-separated files, read on every request:
 * cities.txt, one city a line: woeid, name, region, country, latitude, longitude;
 * forecasts.txt, one city a line: woeid, current temperature, date of the first day (yyyy-MM-dd), then one
 * "low/high/text" field per day (in °C).
 * GET /forecastrss?w=WOEID&u=c gives the forecast RSS (404 for a woeid without forecast);
 * GET /gossip-gl-location/?command=KEYWORD gives the cities whose name starts with the keyword;
 * GET /v1/public/yql?q=...text="LAT,LON"... gives the city nearest to that point within 100 km, if any.
 */
public class WeatherServer {
	public static final String[] HOSTS = { "weather.yahooapis.com", "sugg.us.search.yahoo.net", "query.yahooapis.com" };
	private static final Pattern POINT = Pattern.compile("text=\"([-0-9.]+),([-0-9.]+)\"");

	private final HttpServer server;
	private final File dir;

	public WeatherServer(File dir, InetSocketAddress address) throws IOException {
		this.dir = dir;
		server = HttpServer.create(address, 0);
		server.createContext("/forecastrss", exchange -> forecast(exchange));
		server.createContext("/gossip-gl-location/", exchange -> suggest(exchange));
		server.createContext("/v1/public/yql", exchange -> placefinder(exchange));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private List<String[]> read(String name) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		File file = new File(dir, name);
		if (file.exists())
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
				if (line.trim().length() > 0)
					rows.add(line.split("\t"));
		return rows;
	}

	private String[] city(String woeid) throws IOException {
		for (String[] city : read("cities.txt"))
			if (city[0].equals(woeid))
				return city;
		return null;
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> params = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return params;
	}

	private static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	private void forecast(HttpExchange exchange) throws IOException {
		String woeid = query(exchange).get("w");
		String[] row = null;
		for (String[] forecast : read("forecasts.txt"))
			if (forecast[0].equals(woeid))
				row = forecast;
		if (row == null) {
			send(exchange, 404, "<error>no forecast for " + xml(String.valueOf(woeid)) + "</error>");
			return;
		}
		String[] city = city(woeid);
		String name = city != null ? city[1] : woeid;
		Calendar day = Calendar.getInstance(Locale.US);
		try {
			day.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(row[2]));
		} catch (java.text.ParseException e) {
			send(exchange, 500, "<error>bad date " + xml(row[2]) + "</error>");
			return;
		}
		SimpleDateFormat dayName = new SimpleDateFormat("EEE", Locale.US);
		SimpleDateFormat date = new SimpleDateFormat("d MMM yyyy", Locale.US);
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<rss version=\"2.0\" xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\"><channel>\n");
		out.append("<title>Weather - ").append(xml(name)).append("</title>\n");
		out.append("<yweather:location city=\"").append(xml(name)).append("\" region=\"")
				.append(city != null ? xml(city[2]) : "").append("\" country=\"").append(city != null ? xml(city[3]) : "")
				.append("\"/>\n<yweather:units temperature=\"C\"/>\n<item>\n");
		out.append("<yweather:condition text=\"").append(xml(row[3].split("/", 3)[2])).append("\" temp=\"").append(row[1])
				.append("\" date=\"").append(dayName.format(day.getTime())).append(", ").append(date.format(day.getTime()))
				.append("\"/>\n");
		for (int i = 3; i < row.length; i++) {
			String[] f = row[i].split("/", 3);
			out.append("<yweather:forecast day=\"").append(dayName.format(day.getTime())).append("\" date=\"")
					.append(date.format(day.getTime())).append("\" low=\"").append(f[0]).append("\" high=\"").append(f[1])
					.append("\" text=\"").append(xml(f[2])).append("\"/>\n");
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		send(exchange, 200, out.append("</item>\n</channel></rss>\n").toString());
	}

	private void suggest(HttpExchange exchange) throws IOException {
		String keyword = query(exchange).get("command");
		StringBuilder matches = new StringBuilder();
		int count = 0;
		if (keyword != null && keyword.length() > 0)
			for (String[] city : read("cities.txt"))
				if (city[1].toLowerCase(Locale.ROOT).startsWith(keyword.toLowerCase(Locale.ROOT))) {
					count++;
					matches.append("<s k=\"").append(xml(city[1])).append("\" d=\"")
							.append(xml("iso=&woeid=" + city[0] + "&lon=" + city[5] + "&lat=" + city[4] + "&s=" + city[1]
									+ ", " + city[2] + ", " + city[3]))
							.append("\"/>");
				}
		send(exchange, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><m n=\"" + count + "\">" + matches + "</m>");
	}

	private void placefinder(HttpExchange exchange) throws IOException {
		String q = query(exchange).get("q");
		Matcher point = POINT.matcher(q != null ? q : "");
		String[] nearest = null;
		if (point.find()) {
			double lat = Double.parseDouble(point.group(1));
			double lon = Double.parseDouble(point.group(2));
			double best = 100;
			for (String[] city : read("cities.txt")) {
				double dLat = Math.toRadians(Double.parseDouble(city[4]) - lat);
				double dLon = Math.toRadians(Double.parseDouble(city[5]) - lon) * Math.cos(Math.toRadians(lat));
				double km = 6371 * Math.sqrt(dLat * dLat + dLon * dLon);
				if (km <= best) {
					best = km;
					nearest = city;
				}
			}
		}
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<query xmlns:yahoo=\"http://www.yahooapis.com/v1/base.rng\" yahoo:count=\"" + (nearest != null ? 1 : 0)
				+ "\"><results>");
		if (nearest != null)
			out.append("<Result><latitude>").append(nearest[4]).append("</latitude><longitude>").append(nearest[5])
					.append("</longitude><city>").append(xml(nearest[1])).append("</city><woeid>").append(nearest[0])
					.append("</woeid></Result>");
		send(exchange, 200, out.append("</results></query>\n").toString());
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
