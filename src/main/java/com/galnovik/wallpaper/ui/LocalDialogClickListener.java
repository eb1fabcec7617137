/*
 * Maps a tap on row which of the fragment's chooser dialog to the matching ShareTarget from
 * chooserAdapter, then hands it to LocalFragment.launchWallpaperPicker.
 */
package com.galnovik.wallpaper.ui;

import android.content.DialogInterface;

import com.galnovik.wallpaper.model.ShareTarget;

final class LocalDialogClickListener implements DialogInterface.OnClickListener {

	final LocalFragment fragment;

	LocalDialogClickListener(LocalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ShareTarget target = (ShareTarget) fragment.chooserAdapter.getItem(which);
		LocalFragment.launchWallpaperPicker(this.fragment, target);
	}
}
