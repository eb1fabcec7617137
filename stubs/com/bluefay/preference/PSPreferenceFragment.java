// Stand-in for the bluefay framework's preference fragment (outside library, not served by any registry): shows bluefay preferences read from XML in a list; a tap goes to a(...) / onPreferenceTreeClick.
package com.bluefay.preference;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import bluefay.app.FragmentActivity;
import bluefay.preference.Preference;
import bluefay.preference.PreferenceManager;
import bluefay.preference.PreferenceScreen;

import org.xmlpull.v1.XmlPullParser;

public class PSPreferenceFragment extends bluefay.app.Fragment implements PreferenceScreen.Host {
	/** The host context, under the names the subclasses use. */
	public Context f_4;
	public Context mContext;

	private PreferenceManager manager;
	private PreferenceScreen screen;

	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return screen == null ? 0 : screen.getPreferences().size();
		}

		@Override
		public Preference getItem(int position) {
			return screen.getPreferences().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return getItem(position).isEnabled() && getItem(position).isSelectable();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getItem(position).getView(parent);
		}
	};

	@Override
	public void onAttach(Context ctx) {
		super.onAttach(ctx);
		f_4 = mContext = ctx;
		if (manager == null) {
			manager = new PreferenceManager(ctx);
			screen = new PreferenceScreen(ctx, manager, this);
		}
	}

	/** Where the values are kept. */
	public PreferenceManager g() {
		return manager;
	}

	/** Adds the preferences of a preference XML: each element names a bluefay.preference class (or a full class name) with a (Context, AttributeSet) constructor; an <intent> inside one is started on its click. */
	public void addPreferencesFromResource(int xmlRes) {
		XmlResourceParser parser = getResources().getXml(xmlRes);
		AttributeSet attrs = Xml.asAttributeSet(parser);
		Preference last = null;
		try {
			for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG || parser.getDepth() == 1)
					continue;
				String name = parser.getName();
				if ("intent".equals(name) && last != null) {
					last.setIntent(Intent.parseIntent(getResources(), parser, attrs));
					continue;
				}
				String cls = name.indexOf('.') < 0 ? "bluefay.preference." + name : name;
				last = (Preference) Class.forName(cls).getConstructor(Context.class, AttributeSet.class)
						.newInstance(mContext, attrs);
				screen.addPreference(last);
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Bad preference XML " + xmlRes, e);
		} finally {
			parser.close();
		}
	}

	public void b(int xmlRes) {
		addPreferencesFromResource(xmlRes);
	}

	public void addPreference(Preference preference) {
		screen.addPreference(preference);
	}

	public Preference findPreference(CharSequence key) {
		return screen.findPreference(key);
	}

	public Preference b(CharSequence key) {
		return findPreference(key);
	}

	public boolean removePreference(Preference preference) {
		return screen.removePreference(preference);
	}

	/** A tap on a preference; the default opens its fragment or starts its intent. */
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		if (preference.getFragment() != null) {
			a(preference.getFragment(), (Bundle) null);
			return true;
		}
		if (preference.getIntent() != null) {
			com.bluefay.util.AppHelper.startActivitySafely(getActivity(), preference.getIntent());
			return true;
		}
		return false;
	}

	public boolean a(PreferenceScreen preferenceScreen, Preference preference) {
		return onPreferenceTreeClick(preferenceScreen, preference);
	}

	/** Opens the fragment: in the host when it is a bluefay FragmentActivity, else in a new one. */
	public void a(String fragmentClass, Bundle args) {
		Activity host = getActivity();
		if (host instanceof FragmentActivity) {
			((FragmentActivity) host).a(fragmentClass, args);
		} else {
			Intent intent = new Intent(host, FragmentActivity.class);
			intent.putExtra("fragment", fragmentClass);
			intent.putExtra("args", args);
			com.bluefay.util.AppHelper.startActivitySafely(host, intent);
		}
	}

	public void a(String fragmentClass) {
		a(fragmentClass, (Bundle) null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(inflater.getContext());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((Preference) adapter.getItem(position)).performClick();
			}
		});
		return list;
	}

	@Override
	public void onPreferenceClick(PreferenceScreen preferenceScreen, Preference preference) {
		a(preferenceScreen, preference);
	}

	@Override
	public void onPreferencesChanged() {
		adapter.notifyDataSetChanged();
	}
}
