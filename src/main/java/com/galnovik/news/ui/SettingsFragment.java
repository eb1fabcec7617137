/*
 * Preference screen that, on creation, passes the package name and the settings XML id to
 * base-class helpers. Once the view exists, it runs two more base-class calls.
 */
package com.galnovik.news.ui;

import android.os.Bundle;
import android.view.View;

import com.bluefay.preference.PSPreferenceFragment;
import com.galnovik.news.NewsDrawableIds;

public class SettingsFragment extends PSPreferenceFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		g().a(f_4.getPackageName());
		b(NewsDrawableIds.settingsXml);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		c();
		f();
	}
}
