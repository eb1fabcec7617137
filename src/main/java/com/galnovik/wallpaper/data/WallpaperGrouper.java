/*
 * Splits a flat wallpaper list into display rows of a fixed width.
 */
package com.galnovik.wallpaper.data;

import com.galnovik.wallpaper.model.FixedItemArray;
import com.galnovik.wallpaper.model.WallpaperBase;

import java.util.ArrayList;

public final class WallpaperGrouper {

	/** Splits the items into rows of three; the last row holds the rest. */
	@SuppressWarnings("unchecked")
	public static ArrayList groupIntoRows(ArrayList items) {
		int count = items.size();
		int column = 3;
		
		// For 7 items, rows is 2, covering indexes 0 to 5, and the remainder of 1 puts index 6
		// alone in a last row of size 1. An empty list gives no rows.
		int rows = count / column;
		ArrayList list = new ArrayList();
		for (int j = 0; j < rows; j++) {
			FixedItemArray row = new FixedItemArray(column);
			for (int i = 0; i < column; i++) {
				// Each item must be a WallpaperBase, or the cast throws.
				row.setItem(i, (WallpaperBase) items.get(j * column + i));
			}
			list.add(row);
		}
        int remainder = count % column;
        int remainCount = count - remainder;
        if (remainder > 0) {
			FixedItemArray row = new FixedItemArray(remainder);
			for (int i = 0; i < remainder; i++) {
				row.setItem(i, (WallpaperBase) items.get(remainCount + i));
			}
			list.add(row);
		}
		
		return list;
	}
}
