/*
 * Mutable column, row and page triple tied to a ScreenPreviews. minus gives the difference field
 * by field, for example (2,1,3) minus (1,1,0) is (1,0,3), keeping this object's previews.
 */
package com.galnovik.launcher;

/**
 * 页面预览坐标，3维，主要用于屏幕预览页面的拖动定位时
 * 坐标参数包含行列页码
 */

final class PreviewCoordinate {

	final ScreenPreviews previews;
	public int column;
	public int row;
	public int page;

	PreviewCoordinate(ScreenPreviews screenPreviews, int column,
					  int row, int page) {

		this.previews = screenPreviews;
		this.column = column;
		this.row = row;
		this.page = page;
	}

	public final PreviewCoordinate minus(PreviewCoordinate other) {
		return new PreviewCoordinate(previews, column - other.column,
				row - other.row, page - other.page);
	}
}
