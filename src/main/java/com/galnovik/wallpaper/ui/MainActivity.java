package com.galnovik.wallpaper.ui;

import android.os.Bundle;
import android.view.Menu;

import bluefay.app.MenuActivity;

import com.galnovik.wallpaper.StringIds;

/**
 * The wallpaper app's main screen, which the launcher opens with geak.intent.action.WALLPAPER_MAIN:
 * the local wallpapers (LocalFragment, whose menu this activity shows) and the way to the online
 * store (menu_online, which LocalFragment handles).
 */
public class MainActivity extends MenuActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(android.R.id.content, new LocalFragment()).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(100, StringIds.menu_online, 0, StringIds.menu_online);
		return true;
	}
}
