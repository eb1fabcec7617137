package com.galnovik.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.galnovik.ProcessTestRunner;
import com.galnovik.music.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(ProcessTestRunner.class)
public class MusicShortcutTest {
	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** As the launcher's music shortcut starts it. */
	private static MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class, new Intent().setClassName(app(), MainActivity.class.getName())).setup().get();
	}

	private static void installPlayer(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(app().getPackageManager()).installPackage(info);
		ComponentName player = new ComponentName(pkg, pkg + ".Player");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(player);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(player, launcher);
	}

	@Test
	public void opensTheFirstInstalledPlayerOfTheList() throws Exception {
		installPlayer("com.android.mediacenter");
		installPlayer("com.google.android.music");
		MainActivity activity = open();
		Intent started = shadowOf(app()).getNextStartedActivity();
		assertEquals("com.google.android.music", started.getComponent().getPackageName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void opensTheMarketPageWithoutAPlayer() {
		MainActivity activity = open();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.galnovik.music", started.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void saysComingSoonWhenNothingOpensTheMarketPage() {
		shadowOf(app()).checkActivities(true);
		open();
		assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
	}
}
