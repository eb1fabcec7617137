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
		boolean hasCommand;
		int what = msg.what;
		switch (what) {
		// Carries one path; refreshList runs only when addWallpaper returns true.
		case 107003:
			String path = (String) msg.obj;
			hasCommand = this.fragment.repository.addWallpaper(path);
			if (hasCommand) {
				LocalFragment.refreshList(this.fragment);
			}
			break;
		// Carries a path array; refreshList always runs, and then a done toast is shown.
		case 107004:
			String[] paths = (String[]) msg.obj;
			this.fragment.repository.removeWallpapers(paths);
			LocalFragment.refreshList(this.fragment);
			UiUtils.showToast(StringRes.messageDone);
			break;
		}
	}

}
