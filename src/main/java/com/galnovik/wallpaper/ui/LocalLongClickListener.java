/*
 * A long press switches the fragment into edit mode and returns true, which consumes the event so
 * no click follows.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;

import com.bluefay.log.Log2;

final class LocalLongClickListener implements View.OnLongClickListener {

	final LocalFragment fragment;

	LocalLongClickListener(LocalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onLongClick(View v) {
		Log2.debug("mOnLongClickListener:" + v, new Object[0]);
		fragment.setEditMode(true);
		return true;
	}

}
