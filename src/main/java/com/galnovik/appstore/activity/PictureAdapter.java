package com.galnovik.appstore.activity;

import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnovik.appstore.R;
import com.galnovik.appstore.image.ShortcutIconTask;

/**
 * The detail's screenshots, one a page; the tag of each page is its index, which
 * PictureClickListener opens full screen.
 */
final class PictureAdapter extends PagerAdapter {
	final AppDetailActivity activity;

	PictureAdapter(AppDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.picturePaths.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(activity);
		view.setTag(Integer.valueOf(position));
		view.setImageResource(R.drawable.appstore_img_bg);
		view.setOnClickListener(new PictureClickListener(this));
		// Cached as <package><file name> beside the banners.
		new ShortcutIconTask(view, activity.packageName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new String[] { activity.picturePaths[position] });
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
