package com.galnovik.os.app;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;

import bluefay.app.MenuActivity;

/**
 * A page of the suite's screens: a bluefay fragment that its host attaches, with an edit (selection)
 * mode, a title and a menu that the host activity shows.
 */
public class ViewPagerFragment extends bluefay.app.Fragment {

	@Override
	public void onAttach(Context ctx) {
		super.onAttach(ctx);
		attach(ctx);
	}

	/**
	 * Called once the host has attached this page (context holds the host from here on): the page
	 * takes part in its host's menu and handles the items it gave.
	 */
	public void attach(Context context) {
		c();
	}

	/**
	 * Lets the host show its menu anew now that this page is attached.
	 */
	public void onAttached() {
		refreshMenu();
	}

	protected void setEditMode(boolean mode) {
		a(mode);
	}

	public boolean isEditMode() {
		return b();
	}

	/**
	 * Gives the host this page's menu in place of the one it shows; the page handles its items.
	 */
	public void setMenu(Menu menu) {
		Activity host = getActivity();
		if (host instanceof MenuActivity) {
			((MenuActivity) host).setMenu(menu);
		}
	}

	public void refreshMenu() {
		Activity host = getActivity();
		if (host instanceof MenuActivity) {
			((MenuActivity) host).refreshMenu();
		}
	}

	public void setHomeEnabled(boolean enabled) {
		b(enabled);
	}

	public void setTitle(int titleRes) {
		a(titleRes);
	}
}
