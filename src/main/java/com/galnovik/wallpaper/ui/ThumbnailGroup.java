/*
 * Drives a strip of four thumbnail ImageViews found under a root view, all sharing one click
 * listener, and filled by an ImageLoader built with the value 4. loadThumbnail builds a
 * recommendation URL for an item and runs a WallpaperListTask on it. The ThumbnailResultListener
 * callback then writes each returned WallpaperItem into a view's tags and loads its image.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;
import android.widget.ImageView;

import com.bluefay.core.Callback;
import com.bluefay.core.ImageLoader;
import com.galnovik.wallpaper.ViewIds;
import com.galnovik.wallpaper.WallpaperApp;
import com.galnovik.wallpaper.model.WallpaperItem;

public final class ThumbnailGroup {

	// tag key under which each thumbnail view keeps its WallpaperItem
	static final int thumbnailTagKey = ViewIds.wallpaperThumbId;
	/**
	 * Handed to every WallpaperListTask so that results come back to this group.
	 */
	private Callback resultListener;
	private View.OnClickListener clickListener;
	ImageView[] thumbViews;
	ImageLoader imageLoader;

	public ThumbnailGroup(View root) {
		resultListener = new ThumbnailResultListener(this);
		clickListener = new WallpaperClickListener(this);

		// All four ids must exist under root; a missing one leaves a null slot, and
		// setOnClickListener below throws on it.
		thumbViews = new ImageView[4];
		thumbViews[0] = (ImageView) root.findViewById(ViewIds.thumb1Id);
		thumbViews[1] = (ImageView) root.findViewById(ViewIds.thumb2Id);
		thumbViews[2] = (ImageView) root.findViewById(ViewIds.thumb3Id);
		thumbViews[3] = (ImageView) root.findViewById(ViewIds.thumb4Id);

		for (int i = 0; i < 4; i++) {
			thumbViews[i].setOnClickListener(clickListener);
		}

		imageLoader = new ImageLoader(root.getContext(), 4);
	}

	public void loadThumbnail(WallpaperItem item) {
		String param = WallpaperApp.getUrlBuilder().buildRecommendUrl(item);
		WallpaperListTask task = new WallpaperListTask(resultListener);
		task.execute(new String[] { param });
	}

}
