package com.galnovik.launcher;

import static com.galnovik.launcher.Gestures.swipe;
import static com.galnovik.launcher.HomeScreenTest.findAll;
import static com.galnovik.launcher.HomeScreenTest.installApp;
import static com.galnovik.launcher.HomeScreenTest.settle;
import static com.galnovik.launcher.HomeScreenTest.startHome;
import static com.galnovik.launcher.PackageChangeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.ProcessTestRunner;
import com.galnovik.launcher.ui.AppWidgetPickActivity;
import com.galnovik.os.widget.ILauncherWidget;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(ProcessTestRunner.class)
public class WidgetTest {

	@Before
	public void newProcess() throws Exception {
		ProcessTestRunner.newProcess();
	}

	/** Opens "add widget" from the options menu and returns the picker the launcher starts. */
	static IntentForResult openPicker(Launcher launcher) {
		shadowOf(launcher).clickMenuItem(ViewIds.menuAddWidget);
		IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(AppWidgetPickActivity.class.getName(), started.intent.getComponent().getClassName());
		return started;
	}

	/** Picks the entry with the given label in the picker and hands its result to the launcher. */
	static void pick(Launcher launcher, String label) {
		IntentForResult started = openPicker(launcher);
		AppWidgetPickActivity picker = Robolectric.buildActivity(AppWidgetPickActivity.class, started.intent).setup().get();
		ListView list = picker.getListView();
		int position = 0;
		while (!label.equals(list.getAdapter().getItem(position).toString()))
			position++;
		shadowOf(list).performItemClick(position);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		shadowOf(launcher).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Returns the widget views whose item is of the given class, on all pages. */
	static List<WidgetHostView> widgets(Launcher launcher, Class<?> itemType) {
		List<WidgetHostView> found = new ArrayList<WidgetHostView>();
		for (WidgetHostView view : findAll(launcher.workspace, WidgetHostView.class, new ArrayList<WidgetHostView>()))
			if (itemType.isInstance(view.getTag()))
				found.add(view);
		return found;
	}

	@Test
	public void systemWidgetFromTheMenuIsConfiguredPlacedAndLeavesWithItsApp() throws Exception {
		installApp("com.example.clock", "com.example.clock.Main", false);
		AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
		clock.provider = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
		clock.configure = new ComponentName("com.example.clock", "com.example.clock.Setup");
		clock.minWidth = 140;
		clock.minHeight = 60;
		clock.providerInfo = new ActivityInfo();
		clock.providerInfo.packageName = "com.example.clock";
		clock.providerInfo.name = "com.example.clock.ClockWidget";
		clock.providerInfo.nonLocalizedLabel = "Clock";
		clock.providerInfo.applicationInfo = new ApplicationInfo();
		AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		shadowOf(manager).addInstalledProvider(clock);
		shadowOf(manager).setAllowedToBindAppWidgets(true);
		Launcher launcher = startHome();

		pick(launcher, "Clock");
		IntentForResult configure = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, configure.intent.getAction());
		assertEquals(clock.configure, configure.intent.getComponent());
		assertTrue(widgets(launcher, AppWidgetItem.class).isEmpty());
		shadowOf(launcher).receiveResult(configure.intent, Activity.RESULT_OK, new Intent().putExtras(configure.intent));

		List<WidgetHostView> placed = widgets(launcher, AppWidgetItem.class);
		assertEquals(1, placed.size());
		AppWidgetItem item = (AppWidgetItem) placed.get(0).getTag();
		assertEquals(clock.provider, item.componentName);
		assertEquals(placed.get(0).getParent(), launcher.workspace.getChildAt(item.screen));
		assertEquals(1, rows(launcher, "itemType", 1));

		shadowOf(launcher.getPackageManager()).removePackage("com.example.clock");
		launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.clock")));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(widgets(launcher, AppWidgetItem.class).isEmpty());
		assertEquals(0, rows(launcher, "itemType", 1));
	}

	@Test
	public void weatherFromTheDefaultLayoutIsNotAddedTwice() throws Exception {
		installApp("com.example.system.notes", "com.example.system.notes.Notes", true);
		Launcher launcher = startHome();
		List<WidgetHostView> weather = widgets(launcher, PluginWidgetInfo.class);
		assertEquals(1, weather.size());
		assertEquals(launcher.workspace.getChildAt(0), weather.get(0).getParent());
		assertEquals(0, findAll(weather.get(0), TextView.class, new ArrayList<TextView>()).stream()
				.filter(t -> "The widget could not be loaded".equals(t.getText().toString())).count());
		launcher.workspace.snapToScreen(1);
		settle(launcher.workspace);
		assertEquals(1, launcher.workspace.getCurrentScreen());

		pick(launcher, "Weather");
		assertEquals("This widget is already on the home screen", ShadowToast.getTextOfLatestToast());
		settle(launcher.workspace);
		assertEquals(0, launcher.workspace.getCurrentScreen());
		assertEquals(1, widgets(launcher, PluginWidgetInfo.class).size());
	}

	/** Hands the launcher a picker result for a plugin widget of the given class. */
	static void addPlugin(Launcher launcher, String className, int spanX, int spanY) {
		IntentForResult started = openPicker(launcher);
		Intent result = new Intent().putExtras(started.intent)
				.putExtra("component", new ComponentName(launcher.getPackageName(), className))
				.putExtra("spanX", spanX).putExtra("spanY", spanY);
		shadowOf(launcher).receiveResult(started.intent, Activity.RESULT_OK, result);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static PluginWidgetInfo pluginOf(Launcher launcher, String className) {
		for (WidgetHostView view : widgets(launcher, PluginWidgetInfo.class))
			if (((PluginWidgetInfo) view.getTag()).getComponentName().getClassName().equals(className))
				return (PluginWidgetInfo) view.getTag();
		return null;
	}

	@Test
	public void pluginThatFailsToLoadShowsTheErrorLayout() throws Exception {
		Launcher launcher = startHome();
		addPlugin(launcher, "com.galnovik.missing.GoneWidget", 2, 1);
		PluginWidgetInfo gone = pluginOf(launcher, "com.galnovik.missing.GoneWidget");
		assertNotNull(gone);
		assertEquals(2, gone.spanX);
		View view = launcher.workspace.findViewForItem(gone);
		assertEquals("The widget could not be loaded",
				findAll(view, TextView.class, new ArrayList<TextView>()).get(0).getText().toString());
		assertEquals(2, rows(launcher, "itemType", 2));
	}

	@Test
	public void aWidgetWithNoRoomLeftShowsTheNoSpaceToast() throws Exception {
		Launcher launcher = startHome();
		int pages = LauncherConfig.getMaxScreens();
		for (int i = launcher.workspace.getChildCount(); i < pages; i++)
			addPlugin(launcher, "com.galnovik.missing.PageWidget" + i, LauncherConfig.getDefaultColumn(), LauncherConfig.getDefaultRow());
		assertEquals(pages, launcher.workspace.getChildCount());
		assertNull(ShadowToast.getLatestToast());

		addPlugin(launcher, "com.galnovik.missing.OneTooMany", LauncherConfig.getDefaultColumn(), LauncherConfig.getDefaultRow());
		assertEquals("No room for this widget on the home screen", ShadowToast.getTextOfLatestToast());
		assertNull(pluginOf(launcher, "com.galnovik.missing.OneTooMany"));
	}

	@Test
	public void builtInWidgetPageComesBeforeTheHomePageWhenTurnedOn() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("pref_widget_enabled", true).commit();
		Launcher launcher = startHome();
		assertEquals(1, launcher.workspace.getHomeScreen());
		PluginWidgetInfo news = pluginOf(launcher, "com.galnovik.news.appwidget.ContentLauncherWidget");
		assertEquals(0, news.screen);
		assertNotNull(news.getWidgetInstance());
		assertEquals(1, pluginOf(launcher, "com.galnovik.weather.widget.WeatherLauncherWidget").screen);
	}

	/** A plugin of the suite as the launcher sees it: loaded by name, called by reflection. */
	public static class FlipPlugin implements ILauncherWidget {
		static final List<String> heard = new ArrayList<String>();
		View view;

		public View createView(Context context) {
			view = new View(context);
			return view;
		}

		public int getFlippingDirection() {
			return PluginWidgetInfo.FLIP_LEFT | PluginWidgetInfo.FLIP_RIGHT;
		}

		/** The top half of the widget flips. */
		public Rect getFlippingRect() {
			return new Rect(0, 0, view.getWidth(), view.getHeight() / 2);
		}

		public void onScreenScrolledIn() {
			heard.add("shown");
		}

		public void onScreenScrolled() {
			heard.add("paused");
		}

		public void onScreenScrolledOut() {
			heard.add("hidden");
		}

		public void onDestory() {
		}
	}

	@Test
	public void pluginHearsItsPageAndItsFlipAreaKeepsThePage() throws Exception {
		FlipPlugin.heard.clear();
		installApp("com.example.system.notes", "com.example.system.notes.Notes", true);
		Launcher launcher = startHome();
		addPlugin(launcher, FlipPlugin.class.getName(), 4, 2);
		PluginWidgetInfo plugin = pluginOf(launcher, FlipPlugin.class.getName());
		assertEquals(0, plugin.screen);
		View view = launcher.workspace.findViewForItem(plugin);
		assertEquals(view, ((FlipPlugin) plugin.getWidgetInstance()).view.getParent().getParent());

		swipe(launcher, 280, 30, view.getTop() + view.getHeight() / 4);
		assertEquals(0, launcher.workspace.getCurrentScreen());
		assertTrue(FlipPlugin.heard.isEmpty());
		swipe(launcher, 280, 30, view.getTop() + view.getHeight() * 3 / 4);
		assertEquals(1, launcher.workspace.getCurrentScreen());
		assertEquals(List.of("paused", "hidden"), FlipPlugin.heard);
		swipe(launcher, 30, 280, 100);
		assertEquals(0, launcher.workspace.getCurrentScreen());
		assertEquals(List.of("paused", "hidden", "shown"), FlipPlugin.heard);
	}
}
