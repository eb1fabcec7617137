package com.galnovik.launcher.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galnovik.launcher.TransitionEffect;

import java.util.ArrayList;

/**
 * The home-screen settings, kept in the app's default SharedPreferences, where
 * HomeSettingsFragment writes them. After loadPreferences, a change of the screen transition is
 * passed to every registered listener. The wallpaper-scroll and full-screen settings are read
 * when the launcher resumes, the widget-page setting when the launcher model is created and, on a
 * change, by the running launcher's own listener.
 */
public final class SettingsHelper {
	static final String KEY_SCREEN_TRANSITION = "pref_screen_transition";
	static final String KEY_WALLPAPER_SCROLL = "pref_wallpaper_scroll";
	static final String KEY_FULLSCREEN = "pref_fullscreen";
	static final String KEY_WIDGET_ENABLED = "pref_widget_enabled";

	static final boolean DEFAULT_WALLPAPER_SCROLL = true;
	static final boolean DEFAULT_FULLSCREEN = false;
	static final boolean DEFAULT_WIDGET_ENABLED = false;

	private static final ArrayList<SettingsListener> listeners = new ArrayList<SettingsListener>();

	/**
	 * SharedPreferences keeps its change listeners weakly, so both are held here.
	 */
	private static SharedPreferences preferences;
	private static final SharedPreferences.OnSharedPreferenceChangeListener changeListener =
			new SharedPreferences.OnSharedPreferenceChangeListener() {
				@Override
				public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
					if (KEY_SCREEN_TRANSITION.equals(key)) {
						final TransitionEffect effect = parseTransition(sp);
						for (SettingsListener listener : new ArrayList<SettingsListener>(listeners)) {
							listener.setScreenTransition(effect);
						}
					}
				}
			};

	private SettingsHelper() {
	}

	/**
	 * Starts watching the settings for changes; later calls do nothing.
	 */
	public static void loadPreferences(Context context) {
		if (preferences == null) {
			preferences = PreferenceManager.getDefaultSharedPreferences(
					context.getApplicationContext());
			preferences.registerOnSharedPreferenceChangeListener(changeListener);
		}
	}

	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static boolean isWallpaperScrollEnabled(Context context) {
		return getBoolean(context, KEY_WALLPAPER_SCROLL, DEFAULT_WALLPAPER_SCROLL);
	}

	/**
	 * Whether the built-in full-screen widget pages come before the home screen.
	 */
	public static boolean isWidgetEnabled(Context context) {
		return getBoolean(context, KEY_WIDGET_ENABLED, DEFAULT_WIDGET_ENABLED);
	}

	public static TransitionEffect getScreenTransition(Context context) {
		return parseTransition(getPreferences(context));
	}

	/**
	 * A missing or unknown name gives Standard.
	 */
	private static TransitionEffect parseTransition(SharedPreferences sp) {
		final String name = sp.getString(KEY_SCREEN_TRANSITION, null);
		if (name != null) {
			for (TransitionEffect effect : TransitionEffect.values()) {
				if (effect.name().equals(name)) {
					return effect;
				}
			}
		}
		return TransitionEffect.Standard;
	}

	public static void registerListener(SettingsListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void unregisterListener(SettingsListener listener) {
		listeners.remove(listener);
	}
}
