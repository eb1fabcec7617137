/*
 * Shared click listener for grid cells: it reads the cell's Integer tag, splits it into row and
 * column, and hands that row's item to the adapter's itemListener.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;

import com.galnovik.wallpaper.model.FixedItemArray;
import com.galnovik.wallpaper.model.WallpaperItem;

final class ItemClickHandler implements View.OnClickListener {
	final WallpaperGridAdapter adapter;

	ItemClickHandler(WallpaperGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		Integer tag = (Integer) v.getTag();
		com.bluefay.b.g.a("item_pos=" + tag, new Object[0]);
		if (this.adapter.itemListener != null) {
			// This reverses getView's tag of row * 3 + column: tag 7 gives row 2, column 1.
			int row = tag.intValue() / 3;
			int column = tag.intValue() % 3;

			FixedItemArray items = (FixedItemArray) adapter.items.get(row);

			if (items != null) {
				adapter.itemListener.onItemClick((WallpaperItem) items
						.getItem(column));
			}
		}
	}
}
