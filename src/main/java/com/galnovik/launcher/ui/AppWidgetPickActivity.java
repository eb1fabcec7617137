package com.galnovik.launcher.ui;

import android.app.ListActivity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galnovik.launcher.LauncherConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the suite's plugin widgets and the installed app widgets. The result carries the widget
 * id the launcher passed in (EXTRA_APPWIDGET_ID); for a plugin also "component", "spanX" and
 * "spanY"; for an app widget the id is first bound to the chosen provider, asking the user when
 * the platform requires it. Leaving without a choice returns RESULT_CANCELED with the id, so the
 * launcher frees it.
 */
public class AppWidgetPickActivity extends ListActivity {
	private static final int REQUEST_BIND_APPWIDGET = 1;

	/**
	 * Plugin widgets of the suite and their heights in rows; they take the full width of the grid.
	 */
	private static final String[] PLUGIN_CLASSES = {
		"com.galnovik.weather.widget.WeatherLauncherWidget" };
	private static final int[] PLUGIN_ROWS = { 2 };

	private int appWidgetId;
	/**
	 * ComponentName of a plugin or AppWidgetProviderInfo, in list order. Plugins come first, so a
	 * plugin's position also indexes pluginSpans.
	 */
	private final ArrayList<Object> entries = new ArrayList<Object>();
	private final ArrayList<int[]> pluginSpans = new ArrayList<int[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				AppWidgetManager.INVALID_APPWIDGET_ID);
		setResult(RESULT_CANCELED, resultIntent());

		final ArrayList<CharSequence> labels = new ArrayList<CharSequence>();
		for (int i = 0; i < PLUGIN_CLASSES.length; i++) {
			// Only plugins whose class is part of this build are offered.
			try {
				final Class<?> clazz = getClassLoader().loadClass(PLUGIN_CLASSES[i]);
				entries.add(new ComponentName(getPackageName(), PLUGIN_CLASSES[i]));
				pluginSpans.add(new int[] { LauncherConfig.getDefaultColumn(), PLUGIN_ROWS[i] });
				labels.add(clazz.getSimpleName().replace("LauncherWidget", ""));
			} catch (ClassNotFoundException e) {
				// not in this build
			}
		}
		final List<AppWidgetProviderInfo> providers = AppWidgetManager.getInstance(this)
				.getInstalledProviders();
		if (providers != null) {
			for (AppWidgetProviderInfo info : providers) {
				entries.add(info);
				labels.add(info.loadLabel(getPackageManager()));
			}
		}
		setListAdapter(new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_list_item_1, labels));
	}

	private Intent resultIntent() {
		return new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		final Object entry = entries.get(position);
		if (entry instanceof ComponentName) {
			final int[] span = pluginSpans.get(position);
			final Intent result = resultIntent();
			result.putExtra("component", (ComponentName) entry);
			result.putExtra("spanX", span[0]);
			result.putExtra("spanY", span[1]);
			setResult(RESULT_OK, result);
			finish();
			return;
		}
		final ComponentName provider = ((AppWidgetProviderInfo) entry).provider;
		if (AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(appWidgetId, provider)) {
			setResult(RESULT_OK, resultIntent());
			finish();
		} else {
			final Intent bind = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
			bind.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			bind.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, provider);
			startActivityForResult(bind, REQUEST_BIND_APPWIDGET);
		}
	}

	/**
	 * A refused bind keeps the list open for another choice.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_BIND_APPWIDGET && resultCode == RESULT_OK) {
			setResult(RESULT_OK, resultIntent());
			finish();
		}
	}
}
