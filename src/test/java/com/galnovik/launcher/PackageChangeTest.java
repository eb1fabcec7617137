package com.galnovik.launcher;

import static com.galnovik.launcher.HomeScreenTest.folderTitled;
import static com.galnovik.launcher.HomeScreenTest.iconOf;
import static com.galnovik.launcher.HomeScreenTest.installApp;
import static com.galnovik.launcher.HomeScreenTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.galnovik.ProcessTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(ProcessTestRunner.class)
public class PackageChangeTest {

	@Before
	public void newProcess() throws Exception {
		ProcessTestRunner.newProcess();
	}

	static void sendPackage(Launcher launcher, String action, String pkg, boolean replacing) {
		launcher.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)).putExtra(Intent.EXTRA_REPLACING, replacing));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** How many items the launcher has stored with that value in that column. */
	static int rows(Launcher launcher, String column, Object value) {
		launcher.model.flushSync();
		Cursor c = launcher.model.dbHelper.getReadableDatabase().query("favorites", null, column + " = ?",
				new String[] { String.valueOf(value) }, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void installedAppGetsAnIconAndARemovedOneLosesIt() throws Exception {
		installApp("com.example.system.notes", "com.example.system.notes.Notes", true);
		Launcher launcher = startHome();
		assertNull(iconOf(launcher.workspace, "com.example.notes"));

		installApp("com.example.notes", "com.example.notes.Main", false);
		sendPackage(launcher, Intent.ACTION_PACKAGE_ADDED, "com.example.notes", false);
		ApplicationIcon icon = iconOf(launcher.workspace, "com.example.notes");
		assertNotNull(icon);
		assertEquals(1, rows(launcher, "packageName", "com.example.notes"));

		shadowOf(launcher.getPackageManager()).removePackage("com.example.notes");
		sendPackage(launcher, Intent.ACTION_PACKAGE_REMOVED, "com.example.notes", false);
		assertNull(iconOf(launcher.workspace, "com.example.notes"));
		assertEquals(0, rows(launcher, "packageName", "com.example.notes"));

		// the only app of a folder takes the emptied folder with it
		assertNotNull(folderTitled(launcher.workspace, "Apps"));
		shadowOf(launcher.getPackageManager()).removePackage("com.example.system.notes");
		sendPackage(launcher, Intent.ACTION_PACKAGE_REMOVED, "com.example.system.notes", false);
		assertNull(folderTitled(launcher.workspace, "Apps"));
	}

	static void relabel(String pkg, String cls, String label, int appFlags) {
		ActivityInfo activity = new ActivityInfo();
		activity.packageName = pkg;
		activity.name = cls;
		activity.nonLocalizedLabel = label;
		activity.applicationInfo = new ApplicationInfo();
		activity.applicationInfo.packageName = pkg;
		activity.applicationInfo.flags = appFlags;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(activity);
	}

	@Test
	public void updatedAppIsRelabelledInPlace() throws Exception {
		installApp("com.example.notes", "com.example.notes.Main", false);
		relabel("com.example.notes", "com.example.notes.Main", "Notes", 0);
		Launcher launcher = startHome();
		ApplicationIcon icon = iconOf(launcher.workspace, "com.example.notes");
		assertEquals("Notes", icon.getText().toString());

		sendPackage(launcher, Intent.ACTION_PACKAGE_REMOVED, "com.example.notes", true);
		relabel("com.example.notes", "com.example.notes.Main", "Notes Pro", 0);
		sendPackage(launcher, Intent.ACTION_PACKAGE_ADDED, "com.example.notes", true);
		assertEquals("Notes Pro", iconOf(launcher.workspace, "com.example.notes").getText().toString());
		assertEquals(icon.getParent(), iconOf(launcher.workspace, "com.example.notes").getParent());
		assertEquals(1, rows(launcher, "packageName", "com.example.notes"));
	}

	@Test
	public void appsOnExternalStorageAreAddedWhenAvailable() throws Exception {
		Launcher launcher = startHome();
		installApp("com.example.sd", "com.example.sd.Main", false);
		launcher.sendBroadcast(new Intent(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE)
				.putExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST, new String[] { "com.example.sd" }));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(iconOf(launcher.workspace, "com.example.sd"));
	}

	@Test
	public void appsReportedWhileLoadingAreAddedOnceLoaded() throws Exception {
		installApp("com.example.sd", "com.example.sd.Main", false);
		relabel("com.example.sd", "com.example.sd.Main", "Card app", ApplicationInfo.FLAG_EXTERNAL_STORAGE);
		LauncherModel model = LauncherModel.getInstance(RuntimeEnvironment.getApplication());
		ActivityController<Launcher> controller;
		synchronized (model.dbHelper) { // the loader waits for the database while the report comes
			controller = Robolectric.buildActivity(Launcher.class).create();
			controller.get().sendBroadcast(new Intent(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE)
					.putExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST, new String[] { "com.example.sd" }));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Launcher.LOADING, controller.get().loadState);
		}
		for (int i = 0; i < 100 && !model.handler.hasMessages(101); i++) // loaded, not yet bound
			Thread.sleep(20);
		relabel("com.example.sd", "com.example.sd.Main", "Card app 2", ApplicationInfo.FLAG_EXTERNAL_STORAGE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Launcher.READY, controller.get().loadState);
		assertEquals("Card app 2", iconOf(controller.get().workspace, "com.example.sd").getText().toString());
	}
}
