package com.galnovik.upgrade;

import static com.galnovik.ProcessTestRunner.newProcess;
import static com.galnovik.ProcessTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.TextView;

import com.bluefay.app.AppContext;
import com.galnovik.launcher.Launcher;
import com.galnovik.os.MessageSender;
import com.galnovik.server.LoopbackTls;
import com.galnovik.server.UpgradeServer;
import com.galnovik.settings.ui.MainActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The version check against the upgrade stand-in (on the address that the test hosts file gives
 * app.upgrade.example, 127.0.0.16: the check over https on port 443, the files on port 80), in the main process where
 * SettingsApp starts the UpgradeManager.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
	private File dir;
	private UpgradeServer server;

	@Before
	public void setUp() throws Exception {
		dir = Files.createTempDirectory("upgrade").toFile();
		Files.write(new File(dir, "geakos.apk").toPath(), new byte[300000]);
		SSLContext tls = LoopbackTls.context(UpgradeServer.HOST);
		LoopbackTls.trust(tls);
		InetAddress host = InetAddress.getByName(UpgradeServer.HOST);
		server = new UpgradeServer(dir, new InetSocketAddress(host, 80), new InetSocketAddress(host, 443), tls);
	}

	@After
	public void tearDown() {
		server.stop();
		for (File file : dir.listFiles())
			file.delete();
		dir.delete();
	}

	private void serve(int versionCode) throws IOException {
		Files.write(new File(dir, "version.json").toPath(), ("{\"version_code\":" + versionCode
				+ ",\"version_text\":\"Version " + versionCode + ": faster\",\"apk\":\"geakos.apk\"}").getBytes(StandardCharsets.UTF_8));
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static TextView findText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return (TextView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = findText(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void atLauncherLoadANewerVersionIsReportedAndAnEqualOneIsNot() throws Exception {
		newProcess();
		serve(AppContext.getVersionCode() + 1);
		Robolectric.buildActivity(Launcher.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
		waitUntil(() -> prefs().getBoolean("has_upgrade", false));
		assertTrue(prefs().getLong("upgrade_timestamp", 0) > 0);

		// The launcher's next load asks again (106001, forced), and the server's version is now the one running.
		serve(AppContext.getVersionCode());
		MessageSender.sendFlag(true);
		waitUntil(() -> !prefs().getBoolean("has_upgrade", true));
	}

	/** Opens the settings screen as the launcher's menu does and taps its upgrade entry. */
	private static View openUpgradeScreen() {
		Intent intent = new Intent("geak.intent.action.SETTINGS_MAIN").setPackage(RuntimeEnvironment.getApplication().getPackageName());
		View root = Robolectric.buildActivity(MainActivity.class, intent).setup().get().getWindow().getDecorView();
		TextView entry = findText(root, "System upgrade");
		ViewParent list = entry.getParent();
		while (!(list instanceof ListView))
			list = list.getParent();
		((ListView) list).performItemClick(entry, ((ListView) list).getPositionForView(entry), 0);
		shadowOf(Looper.getMainLooper()).idle();
		return root;
	}

	@Test
	public void theUpgradeScreenReportsTheLatestVersion() throws Exception {
		serve(AppContext.getVersionCode());
		final View latest = openUpgradeScreen();
		waitUntil(() -> findText(latest, "This is the latest version") != null);
		assertNull(findText(latest, "Download and install"));
	}

	@Test
	public void theUpgradeScreenReportsACheckThatGetsNoAnswer() throws Exception {
		server.stop();
		final View root = openUpgradeScreen();
		waitUntil(() -> findText(root, "The check failed, try again later") != null);
		assertNull(findText(root, "Checking for a new version…"));
	}

	@Test
	public void theUpgradeScreenDownloadsTheNewVersionAndItsCompletionStartsTheInstall() throws Exception {
		serve(AppContext.getVersionCode() + 1);
		final View root = openUpgradeScreen();
		waitUntil(() -> findText(root, "Download and install") != null);
		String version = "Version " + (AppContext.getVersionCode() + 1) + ": faster";
		assertNotNull(findText(root, version));
		assertNotNull(findText(root, "Download size: 300 kB"));

		findText(root, "Download and install").performClick();
		DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager shadow = shadowOf(downloads);
		assertEquals(1, shadow.getRequestCount());
		long id;
		try (Cursor cursor = downloads.query(new DownloadManager.Query())) {
			assertTrue(cursor.moveToFirst());
			id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
		}
		DownloadManager.Request request = shadow.getRequest(id);
		// The platform downloads the file where the request says and reports it complete.
		File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				"geakos-" + (AppContext.getVersionCode() + 1) + ".apk");
		target.getParentFile().mkdirs();
		try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
			Files.write(target.toPath(), in.readAllBytes());
		}
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();

		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(target.getAbsolutePath(), install.getData().getPath());
	}

	@Test
	public void aDownloadRemovedOutsideTheAppStartsAgainOnTheNextTap() throws Exception {
		serve(AppContext.getVersionCode() + 1);
		final View root = openUpgradeScreen();
		waitUntil(() -> findText(root, "Download and install") != null);
		DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
		// Another app's download takes id 0, so the upgrade's gets a nonzero id as on a phone.
		long other = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://other.example/a.bin")));
		findText(root, "Download and install").performClick();
		downloads.remove(other + 1);
		findText(root, "Download and install").performClick();
		assertEquals(2, shadowOf(downloads).getRequestCount());
	}
}
