package com.galnovik.wallpaper;

import static com.galnovik.ProcessTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galnovik.ProcessTestRunner;
import com.galnovik.wallpaper.model.WallpaperItem;
import com.galnovik.wallpaper.ui.LocalFragment;
import com.galnovik.wallpaper.ui.MainActivity;
import com.galnovik.wallpaper.ui.ViewImageActivity;
import com.galnovik.weather.StringRes;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 4: the main screen that the launcher opens lists the downloaded wallpapers and the first
 * built-in one; a tap views one, a long press selects several to delete, and a picture picked from
 * another app is applied and kept.
 */
@RunWith(WallpaperRunner.class)
@ProcessTestRunner.InProcess("market")
public class LocalWallpapersTest {
	private Context context;
	private File dir;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		dir = new File(WallpaperConfig.getWallpaperDir());
		WallpaperTesting.clear(dir);
		Files.write(new File(dir, "w1," + Uri.encode("Blue sea") + ".jpg").toPath(), new byte[] {1});
		Files.write(new File(dir, "w2," + Uri.encode("Red sky") + ".jpg").toPath(), new byte[] {2});
	}

	@After
	public void tearDown() {
		WallpaperTesting.clear(dir);
	}

	private Activity openMain() throws Exception {
		Intent intent = new Intent("geak.intent.action.WALLPAPER_MAIN").setPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
		assertEquals(MainActivity.class.getName(), info.activityInfo.name);
		final Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		waitUntil(() -> shown(main).size() == 3);
		return main;
	}

	/** The wallpapers the grid shows, by the url each cell's image is tagged with. */
	private static List<String> shown(Activity main) {
		ListView list = (ListView) main.findViewById(ViewIds.list);
		List<String> urls = new ArrayList<String>();
		for (int row = 0; list.getVisibility() == View.VISIBLE && row < list.getChildCount(); row++)
			for (int cell : new int[] {ViewIds.left_cell, ViewIds.middle_cell, ViewIds.right_cell})
				if (list.getChildAt(row).findViewById(cell).getVisibility() == View.VISIBLE)
					urls.add((String) list.getChildAt(row).findViewById(cell).findViewById(
							cell == ViewIds.left_cell ? ViewIds.left_image : cell == ViewIds.middle_cell ? ViewIds.middle_image : ViewIds.right_image).getTag());
		return urls;
	}

	private static View cell(Activity main, String urlEnd) {
		ListView list = (ListView) main.findViewById(ViewIds.list);
		for (int row = 0; row < list.getChildCount(); row++)
			for (int[] pair : new int[][] {{ViewIds.left_cell, ViewIds.left_image}, {ViewIds.middle_cell, ViewIds.middle_image}, {ViewIds.right_cell, ViewIds.right_image}}) {
				View cell = list.getChildAt(row).findViewById(pair[0]);
				if (((String) ((ImageView) cell.findViewById(pair[1])).getTag()).endsWith(urlEnd))
					return cell;
			}
		throw new AssertionError("no wallpaper " + urlEnd);
	}

	@Test
	public void listsDownloadedAndBuiltInWallpapersAndViewsOne() throws Exception {
		Activity main = openMain();
		List<String> urls = shown(main);
		assertEquals("android.resource://com.galnovik.os/raw/wallpaper_01", urls.get(0));
		assertTrue(urls.contains("file://" + new File(dir, "w1,Blue%20sea.jpg").getAbsolutePath()));
		assertTrue(urls.contains("file://" + new File(dir, "w2,Red%20sky.jpg").getAbsolutePath()));

		cell(main, "w2,Red%20sky.jpg").performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ViewImageActivity.class.getName(), started.getComponent().getClassName());
		WallpaperItem item = started.getParcelableExtra("wallpaper");
		assertEquals("w2", item.id);
		assertEquals("Red sky", item.name);
	}

	@Test
	public void selectsAndDeletesSeveral() throws Exception {
		final Activity main = openMain();
		assertNotNull(shadowOf(main).getOptionsMenu().findItem(StringIds.menu_wallpaper));

		cell(main, "wallpaper_01").performLongClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNotNull(shadowOf(main).getOptionsMenu().findItem(StringIds.menu_delete));
		cell(main, "wallpaper_01").performClick();
		cell(main, "w1,Blue%20sea.jpg").performClick();
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		shadowOf(main).clickMenuItem(StringIds.menu_delete);
		waitUntil(() -> shown(main).size() == 1);
		assertTrue(shown(main).get(0).endsWith("w2,Red%20sky.jpg"));
		assertFalse(new File(dir, "w1,Blue%20sea.jpg").exists());
		assertEquals(context.getString(StringRes.messageDone), ShadowToast.getTextOfLatestToast());

		// The built-in wallpaper is gone from the provider, which now serves the next one.
		android.database.Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://com.galnovik.os.wallpaper"), null, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("wallpaper_02", cursor.getString(0));
		cursor.close();
	}

	@Test
	public void picksAPictureFromAnotherAppAndKeepsIt() throws Exception {
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "com.example.gallery";
		gallery.activityInfo.name = "com.example.gallery.SetWallpaper";
		gallery.activityInfo.applicationInfo = new ApplicationInfo();
		gallery.activityInfo.applicationInfo.packageName = "com.example.gallery";
		gallery.nonLocalizedLabel = "Example gallery";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SET_WALLPAPER).addCategory(Intent.CATEGORY_DEFAULT), gallery);
		final Activity main = openMain();

		shadowOf(main).clickMenuItem(StringIds.menu_wallpaper);
		android.app.AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(StringIds.chooser_title), shadowOf(chooser).getTitle().toString());
		View row = chooser.getListView().getAdapter().getView(0, null, chooser.getListView());
		assertEquals("Example gallery", ((android.widget.TextView) row.findViewById(ViewIds.item_title)).getText().toString());
		shadowOf(chooser).clickOnItem(0);
		assertEquals(new ComponentName("com.example.gallery", "com.example.gallery.SetWallpaper"),
				shadowOf(main).getNextStartedActivity().getComponent());

		// The picker's answer: the picture opens in the viewer, which applies it and keeps a copy.
		File picked = new File(context.getCacheDir(), "picked.png");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(60, 90, java.awt.image.BufferedImage.TYPE_INT_RGB),
				"png", picked);
		LocalFragment local = (LocalFragment) main.getFragmentManager().findFragmentById(android.R.id.content);
		local.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent view = shadowOf(main).getNextStartedActivity();
		assertTrue(view.getBooleanExtra("export", false));
		final Activity viewer = Robolectric.buildActivity(ViewImageActivity.class, view).setup().get();
		viewer.findViewById(ViewIds.action_button).performClick();
		waitUntil(() -> viewer.isFinishing() && shown(main).size() == 4);
		assertNotNull(shadowOf((android.app.WallpaperManager) context.getSystemService(Context.WALLPAPER_SERVICE))
				.getBitmap(android.app.WallpaperManager.FLAG_SYSTEM));
		assertEquals(3, dir.list().length);
	}
}
