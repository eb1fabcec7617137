package com.galnovik.launcher.settings;

import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.galnovik.launcher.StringIds;
import com.galnovik.launcher.TransitionEffect;

/**
 * Home-screen settings: page transition effect, wallpaper scrolling, full screen and the built-in
 * widget pages. Values are stored where SettingsHelper reads them, which passes a new transition
 * on to the running workspace.
 */
public class HomeSettingsFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Context context = getActivity();
		SettingsHelper.loadPreferences(context);
		final PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);

		// Entries read "Zoom In" for ZoomIn; the stored value is the constant's name.
		final TransitionEffect[] effects = TransitionEffect.values();
		final CharSequence[] names = new CharSequence[effects.length];
		final CharSequence[] values = new CharSequence[effects.length];
		for (int i = 0; i < effects.length; i++) {
			values[i] = effects[i].name();
			names[i] = effects[i].name().replaceAll("([a-z])([A-Z])", "$1 $2");
		}
		final ListPreference transition = new ListPreference(context);
		transition.setKey(SettingsHelper.KEY_SCREEN_TRANSITION);
		transition.setTitle(StringIds.transitionEffectTitle);
		transition.setDialogTitle(StringIds.transitionEffectTitle);
		transition.setEntries(names);
		transition.setEntryValues(values);
		transition.setDefaultValue(TransitionEffect.Standard.name());
		transition.setSummary("%s");
		screen.addPreference(transition);

		screen.addPreference(createCheckBox(context, SettingsHelper.KEY_WALLPAPER_SCROLL,
				StringIds.wallpaperScrollTitle, SettingsHelper.DEFAULT_WALLPAPER_SCROLL));
		screen.addPreference(createCheckBox(context, SettingsHelper.KEY_FULLSCREEN,
				StringIds.fullscreenTitle, SettingsHelper.DEFAULT_FULLSCREEN));
		screen.addPreference(createCheckBox(context, SettingsHelper.KEY_WIDGET_ENABLED,
				StringIds.widgetPagesTitle, SettingsHelper.DEFAULT_WIDGET_ENABLED));

		setPreferenceScreen(screen);
	}

	private static CheckBoxPreference createCheckBox(Context context, String key, int titleId,
			boolean defaultValue) {
		final CheckBoxPreference preference = new CheckBoxPreference(context);
		preference.setKey(key);
		preference.setTitle(titleId);
		preference.setDefaultValue(defaultValue);
		return preference;
	}
}
