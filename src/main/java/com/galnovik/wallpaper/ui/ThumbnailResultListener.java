/*
 * Fills ThumbnailGroup's views from a finished list request. This happens only on status 1 with
 * non-null data, and only when at most four items came back; a larger list is logged and nothing
 * is shown. Views beyond the returned count keep their old tags and images.
 */
package com.galnovik.wallpaper.ui;

import com.bluefay.core.Callback;
import com.bluefay.log.Log2;
import com.galnovik.wallpaper.model.WallpaperItem;

import java.util.ArrayList;

final class ThumbnailResultListener implements Callback {

	final ThumbnailGroup group;

	ThumbnailResultListener(ThumbnailGroup group) {
		this.group = group;
	}

	@Override
	public void onResult(int status, String message, Object data) {
		if (status == 1) {
			if (data != null) {
				WallpaperListResult result = (WallpaperListResult) data;
				ArrayList items = result.items;
				int listSize = items.size();
				if (listSize > 4) {
					Log2.error("Invalid result, list size more than 4 is:" + listSize);
				} else {
					for (int i = 0; i < listSize; i++) {
						// Each view gets the sourceUrl as its plain tag and the whole item under
						// thumbnailTagKey, before its load is queued.
						group.thumbViews[i].setTag(((WallpaperItem) items.get(i)).sourceUrl);
						group.thumbViews[i].setTag(ThumbnailGroup.thumbnailTagKey, items.get(i));
						group.imageLoader.load(((WallpaperItem) items.get(i)).sourceUrl, group.thumbViews[i]);
					}
					
					// Runs once, after every load for this result has been queued.
					group.imageLoader.loadPending();
				}
			}
		}
	}
}
