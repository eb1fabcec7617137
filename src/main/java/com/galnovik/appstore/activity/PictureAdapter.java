package com.galnovik.appstore.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.galnovik.appstore.R;
import com.galnovik.appstore.adapter.BannerPagerAdapter;
import com.galnovik.appstore.image.ShortcutIconTask;

import java.util.ArrayList;

/**
 * The detail's screenshots, one a page; a tap opens the tapped one full screen
 * (PictureClickListener).
 */
final class PictureAdapter extends BannerPagerAdapter {
	final AppDetailActivity activity;

	PictureAdapter(AppDetailActivity activity) {
		super(pages(activity, activity.picturePaths, activity.packageName));
		this.activity = activity;
		PictureClickListener listener = new PictureClickListener(this);
		for (int i = 0; i < getCount(); i++)
			((View) getItem(i)).setOnClickListener(listener);
	}

	/**
	 * One page per screenshot URL, tagged with its index: a placeholder until the picture is loaded
	 * (cached as <package><file name> beside the banners).
	 */
	static ArrayList<View> pages(Context context, String[] paths, String pkg) {
		ArrayList<View> pages = new ArrayList<View>();
		for (int i = 0; paths != null && i < paths.length; i++) {
			ImageView page = new ImageView(context);
			page.setTag(Integer.valueOf(i));
			page.setImageResource(R.drawable.appstore_img_bg);
			new ShortcutIconTask(page, pkg).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { paths[i] });
			pages.add(page);
		}
		return pages;
	}
}
