package com.galnovik.wallpaper.ui;

import android.os.Message;

import com.bluefay.core.UiUtils;
import com.bluefay.msg.MessageHandler;
import com.galnovik.weather.StringRes;

final class LocalHandler extends MessageHandler {

	final LocalFragment fragment;

	/**
	 * msgs is passed to MessageHandler. Any other what value reaching handleMessage is ignored.
	 */
	LocalHandler(LocalFragment fragment, int[] msgs) {
		super(msgs);
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		boolean added;
		int what = msg.what;
		switch (what) {
		// Carries one path; refreshList runs only when addWallpaper returns true.
		case 107003:
			String path = (String) msg.obj;
			added = this.fragment.repository.addWallpaper(path);
			if (added) {
				LocalFragment.refreshList(this.fragment);
			}
			break;
		// Carries an id array; refreshList always runs, and then a done toast is shown.
		case 107004:
			String[] ids = (String[]) msg.obj;
			this.fragment.repository.removeWallpapers(ids);
			LocalFragment.refreshList(this.fragment);
			UiUtils.showToast(StringRes.messageDone);
			break;
		}
	}

}
