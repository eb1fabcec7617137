package com.galnovik.launcher;

import static com.galnovik.ProcessTestRunner.waitUntil;
import static com.galnovik.launcher.HomeScreenTest.folderTitled;
import static com.galnovik.launcher.HomeScreenTest.iconOf;
import static com.galnovik.launcher.HomeScreenTest.installApp;
import static com.galnovik.launcher.HomeScreenTest.startHome;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;

import bluefay.res.DensityUtils;

import com.bluefay.core.AppContext;
import com.galnovik.ProcessTestRunner;
import com.galnovik.server.IconInfoServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Icons from the theme archive, icons missing from it fetched from the icon-info server, and the
 * theme's wallpaper.
 */
@RunWith(ProcessTestRunner.class)
public class ThemeIconTest {
	static final int FOLDER = 0xFF8E24AA, PHONE = 0xFF1E88E5, THEMED = 0xFFFDD835, SERVED = 0xFF43A047;

	private IconInfoServer server;
	private File served;

	@Before
	public void newProcess() throws Exception {
		ProcessTestRunner.newProcess();
	}

	@After
	public void stopServer() {
		if (server == null)
			return;
		server.stop();
		for (File file : served.listFiles())
			file.delete();
		served.delete();
	}

	/** A square PNG of one colour, the size of a launcher icon. */
	static byte[] png(int color) throws IOException {
		BufferedImage image = new BufferedImage(58, 58, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 58; x++)
			for (int y = 0; y < 58; y++)
				image.setRGB(x, y, color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** The theme archive, lib/libtheme.so in the app's data folder, holding the icons named. */
	static void installTheme(Object... namesAndColors) throws IOException {
		File theme = new File(RuntimeEnvironment.getApplication().getFilesDir().getParentFile(), "lib/libtheme.so");
		theme.getParentFile().mkdirs();
		String folder = DensityUtils.getDensityFolder(Resources.getSystem().getDisplayMetrics().densityDpi);
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(theme))) {
			for (int i = 0; i < namesAndColors.length; i += 2) {
				zip.putNextEntry(new ZipEntry(folder + namesAndColors[i]));
				zip.write(png((Integer) namesAndColors[i + 1]));
			}
		}
	}

	/** The colour at the middle of an icon. */
	static int color(Drawable icon) {
		Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** (Archive icons are decoded from a zip stream, which only the native graphics decode.) */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void appCategoryAndFolderIconsAndTheWallpaperComeFromTheTheme() throws Exception {
		installTheme("icon_folder.png", FOLDER, "icon_phone.png", PHONE, "com.example.themed.png", THEMED);
		installApp("com.example.themed", "com.example.themed.Main", false);
		Launcher launcher = startHome();

		assertEquals(FOLDER, color(((CounterTextView) folderTitled(launcher.workspace, "Tools").findViewById(Ids.folderTitle)).getIconDrawable()));
		assertEquals(PHONE, color(iconOf(launcher.dockBar, BadgeTest.DIALER).getIconDrawable()));
		assertEquals(THEMED, color(iconOf(launcher.workspace, "com.example.themed").getIconDrawable()));

		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(launcher)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(64, wallpaper.getWidth());
		assertEquals(96, wallpaper.getHeight());
		assertEquals(64, ((BitmapDrawable) launcher.getWindow().getDecorView().getBackground()).getBitmap().getWidth());
	}

	/**
	 * (Icon files are decoded with BitmapFactory.decodeFile, which the legacy graphics decode without
	 * their pixels and the native graphics cannot close without java.io opened to them: the test
	 * follows the icons by their drawables.)
	 */
	@Test
	public void iconsMissingFromTheThemeComeFromTheIconServerAndReplaceTheOldOnes() throws Exception {
		installTheme("icon_folder.png", FOLDER);
		served = Files.createTempDirectory("icons").toFile();
		Files.write(new File(served, "com.example.plain.png").toPath(), png(SERVED));
		server = new IconInfoServer(served, new InetSocketAddress(InetAddress.getByName("127.0.0.21"), 80));
		installApp("com.example.plain", "com.example.plain.Main", false);
		Launcher launcher = startHome();
		ApplicationIcon plain = iconOf(launcher.workspace, "com.example.plain");
		Drawable own = plain.getIconDrawable();

		// The app shows its own icon until the server's icon has arrived.
		File downloaded = new File(launcher.getFilesDir(), "icons/com.example.plain.png");
		waitUntil(() -> plain.getIconDrawable() != own);
		assertArrayEquals(png(SERVED), Files.readAllBytes(downloaded.toPath()));
		assertSame(plain.getIconDrawable(), ((ShortcutInfo) plain.getTag()).icon);

		// Icons are read anew when the icons are refreshed (message 101003).
		Drawable fromServer = plain.getIconDrawable();
		Message refresh = Message.obtain();
		refresh.what = 101003;
		AppContext.getInstance().postMessage(refresh);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(fromServer, iconOf(launcher.workspace, "com.example.plain").getIconDrawable());
	}
}
