package com.galnovik.wallpaper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovik.server.WallpaperServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The wallpaper server stand-in on the port of server.json (WallpaperRunner), with a catalogue the
 * tests write: 10 subjects "Subject 0".."Subject 9" of 3 images each, image i named "Picture i",
 * in subject i % 10, taken on day i + 1 of January 2024 and downloaded 100 - i times, in category
 * "Wallpaper"; images from the 16th on are new (two in subjects 5 to 9, one in subjects 0 to 4).
 */
final class WallpaperTesting {
	static final int SUBJECTS = 10;
	static final int IMAGES = 30;
	static WallpaperServer server;
	static File data;

	static void start() throws Exception {
		data = Files.createTempDirectory("wallpapers").toFile();
		JSONArray images = new JSONArray();
		for (int i = 0; i < IMAGES; i++) {
			images.put(new JSONObject().put("id", "w" + i).put("name", "Picture " + i).put("file", "p" + i + ".png")
					.put("subject", "Subject " + (i % SUBJECTS)).put("category", "Wallpaper")
					.put("time", String.format("2024-01-%02d", i + 1)).put("downloads", 100 - i));
			BufferedImage image = new BufferedImage(48, 80, BufferedImage.TYPE_INT_RGB);
			java.util.Random noise = new java.util.Random(i);
			for (int p = 0; p < 48 * 80; p++)
				image.setRGB(p % 48, p / 48, noise.nextInt());
			ImageIO.write(image, "png", new File(data, "p" + i + ".png"));
		}
		Files.write(new File(data, "catalogue.json").toPath(), new JSONObject().put("newSince", "2024-01-16")
				.put("images", images).toString().getBytes(StandardCharsets.UTF_8));
		server = new WallpaperServer(data, Integer.getInteger("wallpaper.port"));
		clear(new File(WallpaperConfig.getWallpaperDir()));
	}

	static void stop() {
		if (server != null)
			server.stop();
		server = null;
	}

	/** Empties the wallpaper folder, which outlives a test. */
	static void clear(File dir) {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			files[i].delete();
	}

	/** The texts shown under view. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
