package com.galnovik.news;

import static com.galnovik.ProcessTestRunner.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.galnovik.ProcessTestRunner;
import com.galnovik.server.LoopbackTls;
import com.galnovik.server.NewsServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/**
 * What the news tests share, a rule of each news test: a new process of the suite, the news stand-in server on
 * the address that the test hosts file gives c.3g.163.com and feeds.news.example (127.0.0.13, port 80; the articles
 * over https on port 443) with articles the test writes into a temporary folder, and the launcher's news page.
 */
public class NewsFixture extends TemporaryFolder {
	private NewsServer server;

	@Override
	protected void before() throws Throwable {
		super.before();
		ProcessTestRunner.newProcess();
		// 200 MB free, so that the picture cache keeps what it loads.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		SSLContext tls = LoopbackTls.context(NewsServer.HOSTS[0]);
		LoopbackTls.trust(tls);
		server = new NewsServer(getRoot(), new InetSocketAddress("127.0.0.13", 80), new InetSocketAddress("127.0.0.13", 443), tls);
	}

	@Override
	protected void after() {
		server.stop();
		super.after();
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** An article file of the server; fields are more JSON members, e.g. "\"body\":\"...\"" (a "url" there replaces the default). */
	public void article(String channel, String docid, String ptime, String title, String fields) throws Exception {
		File dir = new File(getRoot(), channel);
		dir.mkdirs();
		String json = "{\"title\":\"" + title + "\",\"ptime\":\"" + ptime + "\",\"digest\":\"About " + title
				+ "\"" + (fields.contains("\"url\"") ? "" : ",\"url\":\"http://news.example/" + docid + ".html\"")
				+ (fields.isEmpty() ? "" : "," + fields) + "}";
		Files.write(new File(dir, docid + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	/** A picture of the server, at http://c.3g.163.com/img/NAME. */
	public void picture(String name) throws Exception {
		new File(getRoot(), "img").mkdirs();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(getRoot(), "img/" + name));
	}

	public static void setNetwork(int type) {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
						NetworkInfo.State.CONNECTED));
	}

	/** Runs the main looper for a while. */
	public static void idle(int millis) throws Exception {
		for (int i = 0; i < millis / 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** The home screen with widget pages on, as HOME starts it; its first page is the news page. */
	public static Activity startHome() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("pref_widget_enabled", true).commit();
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(context().getPackageName());
		Class<? extends Activity> launcher = Class.forName(context().getPackageManager().resolveActivity(home, 0)
				.activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, home).setup().get();
	}

	/** The news list of the launcher's news page. */
	public static ListView newsList(Activity home) throws Exception {
		waitUntil(() -> home.findViewById(NewsViewIds.newsList) != null);
		return (ListView) home.findViewById(NewsViewIds.newsList);
	}
}
