package com.galnovik.launcher;

import static com.galnovik.launcher.HomeScreenTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import bluefay.app.FragmentActivity;

import com.galnovik.ProcessTestRunner;
import com.galnovik.launcher.settings.HomeSettingsFragment;
import com.galnovik.os.AppDirectories;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/**
 * The launcher's options menu, the search key and the closing of system dialogs.
 */
@RunWith(ProcessTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = OptionsMenuTest.WallpaperService.class)
public class OptionsMenuTest {

	/** The host's wallpaper service: hands out the wallpaper that was set. */
	@Implements(WallpaperManager.class)
	public static class WallpaperService extends ShadowWallpaperManager {
		@Implementation
		protected Drawable getDrawable() {
			Bitmap wallpaper = getBitmap(WallpaperManager.FLAG_SYSTEM);
			return wallpaper == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), wallpaper);
		}
	}

	@Before
	public void newProcess() throws Exception {
		ProcessTestRunner.newProcess();
	}

	/** Presses the menu key and returns the menu that the launcher shows. */
	static Menu pressMenu(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getOptionsMenu();
	}

	static Intent choose(Launcher launcher, int item) {
		pressMenu(launcher).performIdentifierAction(item, 0);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(launcher).getNextStartedActivity();
	}

	static String target(Intent intent) {
		return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
	}

	@Test
	public void menuOpensTheSuiteScreensAndAMissingScreenGivesAToast() throws Exception {
		Launcher launcher = startHome();

		assertEquals("com.galnovik.wallpaper.ui.MainActivity", target(choose(launcher, ViewIds.menuWallpaper)));
		assertEquals("com.galnovik.settings.ui.MainActivity", target(choose(launcher, ViewIds.menuSettings)));
		Intent home = choose(launcher, ViewIds.menuHomeSettings);
		assertEquals(FragmentActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(HomeSettingsFragment.class.getName(), home.getStringExtra("fragment"));
		assertEquals(Settings.ACTION_SETTINGS, choose(launcher, ViewIds.menuSystemSettings).getAction());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertNull(choose(launcher, ViewIds.menuSystemSettings));
		assertEquals("The app could not be started", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMenuShowsOnceLoadedAndTheLauncherPackageHasNoSuiteSettings() throws Exception {
		Launcher launcher = startHome();
		// The launcher built as its own package, com.galnovik.launcher, beside no suite.
		Field instance = LauncherApp.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Field launcherPackage = LauncherApp.class.getDeclaredField("launcherPackage");
		launcherPackage.setAccessible(true);
		launcherPackage.setBoolean(instance.get(null), true);

		Menu menu = pressMenu(launcher);
		assertNull(menu.findItem(ViewIds.menuSettings));
		assertNotNull(menu.findItem(ViewIds.menuHomeSettings));

		launcher.loadState = Launcher.LOADING;
		assertFalse(launcher.onCreateOptionsMenu(menu));
	}

	@Test
	public void shareDrawsTheHomeScreenIntoAPictureAndSendsIt() throws Exception {
		Bitmap wallpaper = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		wallpaper.eraseColor(0xFF2E7D32);
		WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(wallpaper);
		Launcher launcher = startHome();

		Intent share = choose(launcher, ViewIds.menuShare);
		assertEquals("geak.intent.action.SHARE", share.getAction());
		assertEquals("My home screen", share.getStringExtra("content"));
		File picture = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(AppDirectories.getInstance(launcher).getOsSubdir("cache"), "snapshot.jpg"), picture);
		Bitmap shot;
		try (FileInputStream in = new FileInputStream(picture)) {
			shot = BitmapFactory.decodeStream(in);
		}
		assertEquals(launcher.getResources().getDisplayMetrics().widthPixels, shot.getWidth());
		int[] tools = new int[2];
		View folder = HomeScreenTest.folderTitled(launcher.workspace, "Tools");
		folder.getLocationOnScreen(tools);
		// The wallpaper at the top, the page's Tools folder over it.
		assertEquals(0x2E, (shot.getPixel(2, 2) >> 16) & 0xFF, 8);
		assertNotEquals(shot.getPixel(2, 2), shot.getPixel(tools[0] + folder.getWidth() / 2, tools[1] + folder.getHeight() / 3));

		// The suite's share screen hands text and picture to the platform's share and closes.
		Activity screen = Robolectric.buildActivity(Class.forName(target(share)).asSubclass(Activity.class), share).setup().get();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("My home screen", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(share.getParcelableExtra(Intent.EXTRA_STREAM), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void searchKeyOpensTheSearchOfTheBuildAndClosingSystemDialogsClosesTheMenu() throws Exception {
		Launcher launcher = startHome();
		// The window asks its callback for a search when the search key comes.
		launcher.onSearchRequested();
		assertEquals("com.android.easou.EasouSearchActivity", shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		ShadowBuild.setModel("Geak Eye");
		launcher.onSearchRequested();
		assertEquals("com.android.quicksearchbox.SearchActivity", shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

		ShadowWindowManagerImpl windows = Shadow.extract(launcher.getWindowManager());
		int shown = windows.getViews().size();
		pressMenu(launcher);
		assertEquals(shown + 1, windows.getViews().size());
		launcher.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, windows.getViews().size());
	}
}
