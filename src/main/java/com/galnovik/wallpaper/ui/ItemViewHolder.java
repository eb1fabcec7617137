/*
 * Caches the twelve views of one three-cell grid row, namely cell, image, mark and header per
 * column, so getView looks them up once.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;
import android.widget.ImageView;

final class ItemViewHolder {
	View leftCell;
	ImageView leftImage;
	ImageView leftMark;
	ImageView leftHeader;
	View middleCell;
	ImageView middleImage;
	ImageView middleMark;
	ImageView middleHeader;
	View rightCell;
	ImageView rightImage;
	ImageView rightMark;
	ImageView rightHeader;
}
