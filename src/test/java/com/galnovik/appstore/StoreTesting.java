package com.galnovik.appstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.galnovik.dm.DownloadBindService;
import com.galnovik.server.AppStoreServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The store stand-in with a catalogue the tests write (60 apps: two pages; two banners; each app
 * with an icon, two screenshots and a 2 MB APK, the same for all), on the address
 * that the test hosts file gives app.store.example (127.0.0.12, port 80); and the download manager stand-in's
 * service bound to "com.galnovik.bind" as the phone would bind it.
 */
final class StoreTesting {
	static final int APPS = 60;
	/** Large enough that a download is still running when a test pauses it right after starting it. */
	static final int APK_SIZE = 2 << 24;
	static AppStoreServer server;
	private static File dir;

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void start() throws Exception {
		dir = Files.createTempDirectory("store").toFile();
		JSONArray apps = new JSONArray();
		for (int i = 0; i < APPS; i++) {
			apps.put(new JSONObject().put("hid", "h" + i).put("pkg", "com.example.app" + i).put("title", "App " + i)
					.put("version", "1." + i).put("author", "Maker " + i).put("slogan", "Slogan " + i)
					.put("score", "4.5").put("downloads", "100").put("description", "About app " + i)
					.put("icon", "icon.png").put("apk", "app.apk")
					.put("screenshots", new JSONArray().put("shot1.png").put("shot2.png")));
		}
		Files.write(new File(dir, "app.apk").toPath(), new byte[APK_SIZE]);
		JSONArray banners = new JSONArray().put(new JSONObject().put("hid", "b1").put("image", "banner1.png").put("app", "h3"))
				.put(new JSONObject().put("hid", "b2").put("image", "banner2.png").put("app", "h7"));
		Files.write(new File(dir, "catalogue.json").toPath(),
				new JSONObject().put("apps", apps).put("banners", banners).toString().getBytes(StandardCharsets.UTF_8));
		for (String name : new String[] {"icon.png", "shot1.png", "shot2.png", "banner1.png", "banner2.png"})
			ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", new File(dir, name));
		server = new AppStoreServer(dir, new InetSocketAddress(InetAddress.getByName(AppStoreServer.HOST), 80));
		DownloadBindService service = Robolectric.setupService(DownloadBindService.class);
		shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.galnovik.bind").setPackage(app().getPackageName()),
				new ComponentName(app(), DownloadBindService.class), service.onBind(null));
	}

	static void stop() {
		if (server != null)
			server.stop();
		server = null;
		for (File file : dir.listFiles())
			file.delete();
		dir.delete();
	}
}
