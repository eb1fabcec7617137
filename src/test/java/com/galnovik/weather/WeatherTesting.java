package com.galnovik.weather;

import static com.galnovik.ProcessTestRunner.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import com.baidu.location.LocationClient;
import com.galnovik.ProcessTestRunner;
import com.galnovik.launcher.Launcher;
import com.galnovik.server.WeatherServer;
import com.galnovik.weather.storage.CityPreferences;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The weather stand-in server with the data the tests write, and the steps the tests share. The
 * server's host names resolve to 127.0.0.6 through the JVM's hosts file (jdk.net.hosts.file).
 */
final class WeatherTesting {
	static final String BEIJING = "2151330";
	static final String SHANGHAI = "2151849";
	static final String NANJING = "2137081";

	static File data;
	static WeatherServer server;

	static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Beijing is sunny today, -3 to 5 °C, 2 °C now; Shanghai is rainy. */
	static void startServer() throws Exception {
		data = Files.createTempDirectory("weather").toFile();
		write("cities.txt", "2151330\tBeijing\tBeijing\tChina\t39.90\t116.40\n"
				+ "2151849\tShanghai\tShanghai\tChina\t31.23\t121.47\n"
				+ "2137081\tNanjing\tJiangsu\tChina\t32.06\t118.80\n"
				+ "2459115\tNew York\tNew York\tUnited States\t40.71\t-74.01\n");
		write("forecasts.txt", "2151330\t2\t2025-12-16\t-3/5/Sunny\t-4/3/Partly Cloudy\t-2/6/Light Rain\t-6/1/Snow\n"
				+ "2151849\t12\t2025-12-16\t9/14/Rain\t8/13/Showers\t7/15/Cloudy\t6/12/Sunny\n");
		server = new WeatherServer(data, new InetSocketAddress(InetAddress.getByName("127.0.0.6"), 80));
	}

	static void stopServer() {
		if (server != null)
			server.stop();
		server = null;
	}

	/** Runs the server around each test of the class that holds this rule, and forgets the test's position. */
	static TestRule server() {
		return new ExternalResource() {
			@Override
			protected void before() throws Exception {
				startServer();
			}

			@Override
			protected void after() {
				stopServer();
				LocationClient.setLocation(null);
			}
		};
	}

	static void write(String name, String text) throws Exception {
		Files.write(new File(data, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Saves the cities as the city picker does and makes the first one current. */
	static void saveCities(String... ids) {
		CityPreferences.saveCityIds(context(), Arrays.asList(ids));
		CityPreferences.setCurrentCity(context(), ids[0]);
	}

	/** Lets the queued work of the main looper and the background tasks run out. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	/** The placeholder art is one colour per picture, so the colour tells which picture is shown. */
	static boolean shows(Drawable drawable, int id) {
		return drawable instanceof ColorDrawable
				&& ((ColorDrawable) drawable).getColor() == ((ColorDrawable) context().getDrawable(id)).getColor();
	}

	static boolean showsDigit(View view, String prefix, int digit) {
		return shows(((android.widget.ImageView) view).getDrawable(),
				context().getResources().getIdentifier(prefix + digit, "drawable", context().getPackageName()));
	}

	/** Starts the home screen as a new process of the suite does, with the launcher's singletons empty. */
	static Launcher startHome() throws Exception {
		ProcessTestRunner.newProcess();
		Launcher launcher = Robolectric.buildActivity(Launcher.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
		waitUntil(() -> launcher.findViewById(WeatherIds.WEATHER_LAYOUT) != null);
		return launcher;
	}
}
