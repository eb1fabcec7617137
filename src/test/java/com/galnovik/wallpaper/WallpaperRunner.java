package com.galnovik.wallpaper;

import com.galnovik.ProcessTestRunner;
import com.galnovik.os.AppDirectories;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Plays the host as ProcessTestRunner does and, before GeakApp starts the wallpaper app, writes the
 * wallpaper app's setting server.json into its config folder, naming a free loopback port; the test
 * starts the stand-in WallpaperServer on that port (system property wallpaper.port).
 */
public class WallpaperRunner extends ProcessTestRunner {

	public WallpaperRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		int port;
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}
		System.setProperty("wallpaper.port", String.valueOf(port));
		File config = configDir(sandbox);
		config.mkdirs();
		Files.write(new File(config, "server.json").toPath(),
				("{\"server\":\"http://127.0.0.1:" + port + "\"}").getBytes(StandardCharsets.UTF_8));
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}

	/**
	 * The config folder that AppDirectories gives: its own when an earlier test made it, else the one
	 * under an external storage folder chosen here.
	 */
	private static File configDir(Sandbox sandbox) throws Exception {
		Class<?> dirs = sandbox.bootstrappedClass(AppDirectories.class);
		Field instance = dirs.getDeclaredField("instance");
		instance.setAccessible(true);
		Object made = instance.get(null);
		if (made != null) {
			Field external = dirs.getDeclaredField("externalDataDir");
			external.setAccessible(true);
			return new File((File) external.get(made), "config");
		}
		Path storage = Files.createTempDirectory("wallpaper-storage");
		sandbox.bootstrappedClass(ShadowEnvironment.class).getMethod("setExternalStorageDirectory", Path.class)
				.invoke(null, storage);
		// Under Robolectric the app's external cache folder is <storage>/cache, so its parent is storage.
		return new File(storage.toFile(), "config");
	}
}
