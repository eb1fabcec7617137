package com.galnovik.launcher;

import static com.galnovik.launcher.HomeScreenTest.installApp;
import static com.galnovik.launcher.HomeScreenTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.Preference;
import android.view.WindowManager;
import android.widget.ListView;

import bluefay.app.FragmentActivity;

import com.galnovik.ProcessTestRunner;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The home settings that the options menu opens, and their way to the running launcher.
 */
@RunWith(ProcessTestRunner.class)
public class HomeSettingsTest {

	@Before
	public void newProcess() throws Exception {
		ProcessTestRunner.newProcess();
	}

	/** How far the first page is turned half way to the second. */
	static float turn(Workspace workspace) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(workspace.getWidth(), workspace.getHeight(), Bitmap.Config.ARGB_8888));
		workspace.scrollTo(0, 0);
		workspace.draw(canvas);
		workspace.scrollTo(workspace.getWidth() / 2, 0);
		workspace.draw(canvas);
		return workspace.getChildAt(0).getRotationY();
	}

	@Test
	public void homeSettingsHoldWhatTheLauncherReadsAndReachTheRunningWorkspace() throws Exception {
		installApp("com.example.system.notes", "com.example.system.notes.Notes", true);
		Launcher launcher = startHome();
		Intent intent = OptionsMenuTest.choose(launcher, ViewIds.menuHomeSettings);
		Activity settings = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) settings.findViewById(android.R.id.list);
		String[] keys = { "pref_screen_transition", "pref_wallpaper_scroll", "pref_fullscreen", "pref_widget_enabled" };
		assertEquals(keys.length, list.getCount());
		for (int i = 0; i < keys.length; i++)
			assertEquals(keys[i], ((Preference) list.getItemAtPosition(i)).getKey());

		// Pages slide flat until Cube In is chosen; then the running workspace turns them.
		assertEquals(0f, turn(launcher.workspace), 0f);
		list.performItemClick(null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getListView().performItemClick(null, TransitionEffect.CubeIn.ordinal(), 0);
		// The choice closes the dialog (a close that it posts; done here), which sets the value.
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Cube In", ((Preference) list.getItemAtPosition(0)).getSummary());
		assertNotEquals(0f, turn(launcher.workspace), 0f);

		// Full screen applies when the launcher comes back.
		list.performItemClick(null, 2, 0);
		HomeScreenTest.controller.pause().resume();
		assertTrue((launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void tickingTheWidgetPagesPutsTheNewsPageBeforeHomeAndUntickingTakesItAway() throws Exception {
		Launcher launcher = startHome();
		Intent intent = OptionsMenuTest.choose(launcher, ViewIds.menuHomeSettings);
		Activity settings = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) settings.findViewById(android.R.id.list);
		String news = "com.galnovik.news.appwidget.ContentLauncherWidget";

		list.performItemClick(null, 3, 0);
		HomeScreenTest.controller.pause().resume();
		HomeScreenTest.settle(launcher.workspace);
		assertEquals(0, WidgetTest.pluginOf(launcher, news).screen);
		assertNotNull(HomeScreenTest.folderTitled(launcher.workspace.getChildAt(1), "Tools"));
		assertEquals(1, launcher.workspace.getCurrentScreen());

		list.performItemClick(null, 3, 0);
		HomeScreenTest.controller.pause().resume();
		HomeScreenTest.settle(launcher.workspace);
		assertNull(WidgetTest.pluginOf(launcher, news));
		assertNotNull(HomeScreenTest.folderTitled(launcher.workspace.getChildAt(0), "Tools"));
		assertEquals(0, launcher.workspace.getCurrentScreen());
	}
}
