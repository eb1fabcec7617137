/*
 * Opens the single-wallpaper screen for a tapped thumbnail. It reads the WallpaperItem stored
 * under ThumbnailGroup's tag key and passes it as the "wallpaper" extra.
 */
package com.galnovik.wallpaper.ui;

import android.content.Intent;
import android.view.View;

import com.galnovik.wallpaper.model.WallpaperItem;

final class WallpaperClickListener implements View.OnClickListener {
    final ThumbnailGroup owner;

    WallpaperClickListener(ThumbnailGroup thumbnailGroup) {
        super();
        owner = thumbnailGroup;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag(ThumbnailGroup.thumbnailTagKey);
        // A view with no tag, or with a tag of another type, ignores the tap.
        if (tag != null && tag instanceof WallpaperItem) {
            WallpaperItem item = (WallpaperItem) tag;
            Intent vi = new Intent(v.getContext(), SingleWallpaperActivity.class);
            vi.putExtra("wallpaper", item);
            v.getContext().startActivity(vi);
        }
    }

}
