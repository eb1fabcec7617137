package com.galnovik.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galnovik.ProcessTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(ProcessTestRunner.class)
public class HomeScreenTest {

	@Before
	public void newProcess() throws Exception {
		ProcessTestRunner.newProcess();
	}

	static void installApp(String pkg, String cls, boolean system) throws Exception {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		pm.installPackage(info);
		ComponentName component = new ComponentName(pkg, cls);
		pm.addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(component, filter);
	}

	static ActivityController<Launcher> controller;

	static Launcher startHome() throws Exception {
		controller = Robolectric.buildActivity(Launcher.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
		Launcher launcher = controller.setup().get();
		ProcessTestRunner.waitUntil(() -> launcher.loadState == Launcher.READY);
		return launcher;
	}

	/** Lets a page scroll run to its end, as the next frames would. */
	static void settle(Workspace workspace) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		workspace.computeScroll();
		workspace.computeScroll();
	}

	static <T extends View> List<T> findAll(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view))
			found.add(type.cast(view));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				findAll(((ViewGroup) view).getChildAt(i), type, found);
		return found;
	}

	static FolderIcon folderTitled(View root, String title) {
		for (FolderIcon icon : findAll(root, FolderIcon.class, new ArrayList<FolderIcon>()))
			if (title.equals(icon.getFolderInfo().title.toString()))
				return icon;
		return null;
	}

	/** The icon of the app with that package, or of that activity. */
	static ApplicationIcon iconOf(View root, String name) {
		for (ApplicationIcon icon : findAll(root, ApplicationIcon.class, new ArrayList<ApplicationIcon>())) {
			ComponentName component = ((ShortcutInfo) icon.getTag()).intent.getComponent();
			if (name.equals(component.getPackageName()) || name.equals(component.getClassName()))
				return icon;
		}
		return null;
	}

	@Test
	public void freshInstallShowsDefaultPagesDockAndFolders() throws Exception {
		installApp("com.android.calculator2", "com.android.calculator2.Calculator", true);
		installApp("com.example.system.notes", "com.example.system.notes.Notes", true);
		Launcher launcher = startHome();

		assertFalse(launcher.loadingDialog.isShowing());
		assertTrue(launcher.workspace.getChildCount() >= 2);
		assertTrue(launcher.dockBar.isShown());
		FolderIcon tools = folderTitled(launcher.workspace.getChildAt(0), "Tools");
		assertNotNull(tools);
		boolean calculator = false;
		for (Object item : tools.getFolderInfo().items)
			calculator |= "com.android.calculator2".equals(((ShortcutInfo) item).intent.getComponent().getPackageName());
		assertTrue(calculator);
		FolderIcon apps = folderTitled(launcher.workspace.getChildAt(1), "Apps");
		assertNotNull(apps);
		assertEquals(1, apps.getFolderInfo().items.size());
	}

	@Test
	public void tappingAnIconStartsItsAppAndAMissingAppShowsAToast() throws Exception {
		installApp("com.example.notes", "com.example.notes.Main", false);
		installApp("com.example.gone", "com.example.gone.Main", false);
		Launcher launcher = startHome();

		iconOf(launcher.workspace, "com.example.notes").performClick();
		assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"),
				shadowOf(launcher).getNextStartedActivity().getComponent());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(launcher.getPackageManager()).removePackage("com.example.gone");
		iconOf(launcher.workspace, "com.example.gone").performClick();
		assertEquals("The app could not be started", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void swipeBackKeyHomeIntentAndScrollBroadcastMoveBetweenPages() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("pref_widget_enabled", true).commit();
		installApp("com.example.system.notes", "com.example.system.notes.Notes", true);
		Launcher launcher = startHome();
		Workspace workspace = launcher.workspace;
		int home = workspace.getHomeScreen();
		assertEquals(1, home);
		assertEquals(home, workspace.getCurrentScreen());

		Gestures.swipe(launcher, 280, 30, 200);
		assertEquals(home + 1, workspace.getCurrentScreen());

		launcher.sendBroadcast(new Intent("com.snda.launcher.intent.action.SCREEN_SCROLL_TO").putExtra("screenIndex", 0));
		shadowOf(Looper.getMainLooper()).idle();
		settle(workspace);
		assertEquals(0, workspace.getCurrentScreen());

		launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle(workspace);
		assertEquals(home, workspace.getCurrentScreen());

		workspace.snapToScreen(home + 1);
		settle(workspace);
		controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
		settle(workspace);
		assertEquals(home, workspace.getCurrentScreen());
	}
}
