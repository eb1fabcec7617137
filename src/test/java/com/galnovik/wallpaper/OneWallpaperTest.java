package com.galnovik.wallpaper;

import static com.galnovik.ProcessTestRunner.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.ProcessTestRunner;
import com.galnovik.wallpaper.model.WallpaperItem;
import com.galnovik.wallpaper.ui.MainActivity;
import com.galnovik.wallpaper.ui.OnlineActivity;
import com.galnovik.wallpaper.ui.SingleWallpaperActivity;
import com.galnovik.wallpaper.ui.ViewImageActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 2: one wallpaper of the "all" list: its gallery with name, size and download count and four
 * recommendations; download into the wallpaper folder (once); "set as wallpaper" opens the viewer. A
 * download that gets nothing says so and saves nothing.
 */
@RunWith(WallpaperRunner.class)
@ProcessTestRunner.InProcess("market")
public class OneWallpaperTest {

	@Before
	public void setUp() throws Exception {
		WallpaperTesting.start();
	}

	@After
	public void tearDown() {
		WallpaperTesting.stop();
		WallpaperTesting.clear(new File(WallpaperConfig.getWallpaperDir()));
	}

	private static int downloadsOf(String name) throws Exception {
		URL url = new URL(WallpaperTesting.server.getHost() + "/Rest/WallpaperFacade/WallpaperSearch?pageIndex=1&pageSize=1&keyword="
				+ name.replace(" ", "%20"));
		try (InputStream in = url.openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("Info")
					.getJSONArray("lstImage").getJSONObject(0).getInt("DownloadCount");
		}
	}

	@Test
	public void showsDownloadsAndSetsOneWallpaper() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class, new Intent("geak.intent.action.WALLPAPER_MAIN"))
				.setup().get();
		shadowOf(main).clickMenuItem(StringIds.menu_online);
		final Activity online = Robolectric.buildActivity(OnlineActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		for (View tab : online.getWindow().getDecorView().getTouchables())
			if (tab instanceof TextView && ((TextView) tab).getText().toString().equals(online.getString(StringIds.tab_single)))
				tab.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		final ListView list = (ListView) online.findViewById(ViewIds.list_view);
		waitUntil(() -> list.getAdapter().getCount() == 10);
		list.getAdapter().getView(2, null, list).findViewById(ViewIds.left_cell).performClick();
		Intent intent = shadowOf(online).getNextStartedActivity();
		assertEquals(SingleWallpaperActivity.class.getName(), intent.getComponent().getClassName());

		final Activity one = Robolectric.buildActivity(SingleWallpaperActivity.class, intent).setup().get();
		waitUntil(() -> ((TextView) one.findViewById(ViewIds.title_text)).getText().toString().equals("Picture 29"));
		assertEquals(24, ((android.widget.Gallery) one.findViewById(ViewIds.gallery)).getAdapter().getCount());
		long kb = new File(WallpaperTesting.data, "p29.png").length() / 1024;
		assertEquals(one.getString(StringIds.file_size_label) + kb + " KB",
				((TextView) one.findViewById(ViewIds.file_size_text)).getText().toString());
		assertEquals(one.getString(StringIds.download_count_label) + "71 downloads",
				((TextView) one.findViewById(ViewIds.download_count_text)).getText().toString());

		// Four recommendations: the subject's other pictures, then the most downloaded ones.
		final int[] thumbs = {ViewIds.thumb1Id, ViewIds.thumb2Id, ViewIds.thumb3Id, ViewIds.thumb4Id};
		waitUntil(() -> one.findViewById(thumbs[3]).getTag(ViewIds.wallpaperThumbId) != null);
		String[] ids = new String[4];
		for (int i = 0; i < 4; i++)
			ids[i] = ((WallpaperItem) one.findViewById(thumbs[i]).getTag(ViewIds.wallpaperThumbId)).id;
		assertArrayEquals(new String[] {"w9", "w19", "w0", "w1"}, ids);
		one.findViewById(thumbs[0]).performClick();
		assertEquals("w9", ((WallpaperItem) shadowOf(one).getNextStartedActivity().getParcelableExtra("wallpaper")).id);

		// Download, after the confirmation, into the wallpaper folder; the server counts it.
		one.findViewById(ViewIds.downloadButton).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final File saved = new File(WallpaperConfig.getWallpaperDir(), "w29,Picture%2029.jpg");
		waitUntil(() -> saved.length() > 0);
		assertArrayEquals(Files.readAllBytes(new File(WallpaperTesting.data, "p29.png").toPath()),
				Files.readAllBytes(saved.toPath()));
		waitUntil(() -> {
			try {
				return downloadsOf("Picture 29") == 72;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		one.findViewById(ViewIds.downloadButton).performClick();
		assertEquals(one.getString(StringIds.already_downloaded), ShadowToast.getTextOfLatestToast());

		one.findViewById(ViewIds.setAsButton).performClick();
		Intent view = shadowOf(one).getNextStartedActivity();
		assertEquals(ViewImageActivity.class.getName(), view.getComponent().getClassName());
		assertEquals("w29", ((WallpaperItem) view.getParcelableExtra("wallpaper")).id);
	}

	@Test
	public void aDownloadThatGetsNothingSaysSo() throws Exception {
		WallpaperItem lost = new WallpaperItem();
		lost.id = "w99";
		lost.name = "Lost";
		lost.uri = WallpaperTesting.server.getHost() + "/images/lost.png";
		final Activity one = Robolectric.buildActivity(SingleWallpaperActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SingleWallpaperActivity.class).putExtra("wallpaper", lost))
				.setup().get();
		one.findViewById(ViewIds.downloadButton).performClick();
		final AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
		assertEquals(one.getString(StringIds.message_result_10),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(false, new File(lost.getLocalUri().substring("file://".length())).exists());
	}
}
