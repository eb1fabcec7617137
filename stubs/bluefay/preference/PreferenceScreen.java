// Stand-in for the bluefay framework's preference screen (outside library, not served by any registry): the preferences of one PSPreferenceFragment, in order.
package bluefay.preference;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class PreferenceScreen extends Preference {
	/** Told of clicks and changes by the preferences on this screen. */
	public interface Host {
		void onPreferenceClick(PreferenceScreen screen, Preference preference);

		void onPreferencesChanged();
	}

	final List<Preference> preferences = new ArrayList<Preference>();
	final PreferenceManager manager;
	private final Host host;

	public PreferenceScreen(Context context, PreferenceManager manager, Host host) {
		super(context);
		this.manager = manager;
		this.host = host;
	}

	public void addPreference(Preference preference) {
		preferences.add(preference);
		preference.screen = this;
		preference.onAttached();
		changed();
	}

	public boolean removePreference(Preference preference) {
		boolean removed = preferences.remove(preference);
		changed();
		return removed;
	}

	public Preference findPreference(CharSequence key) {
		for (Preference p : preferences) {
			if (key != null && key.toString().equals(p.getKey()))
				return p;
		}
		return null;
	}

	public List<Preference> getPreferences() {
		return preferences;
	}

	void click(Preference preference) {
		if (!preference.isEnabled() || !preference.isSelectable())
			return;
		preference.onClick();
		host.onPreferenceClick(this, preference);
	}

	void changed() {
		host.onPreferencesChanged();
	}
}
