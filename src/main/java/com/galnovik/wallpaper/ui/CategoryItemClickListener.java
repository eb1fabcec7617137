/*
 * Opens the tapped category: the clicked position is looked up in the fragment's adapter, and the
 * CategoryItem found there is passed to CategoryFragment.showCategory.
 */
package com.galnovik.wallpaper.ui;

import android.view.View;
import android.widget.AdapterView;

import com.galnovik.wallpaper.model.CategoryItem;

/**
 * 点击子分类，进入相应的子分类列表
 * 
 */
final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryFragment fragment;

	CategoryItemClickListener(CategoryFragment categoryfragment) {
		fragment = categoryfragment;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int position,
			long id) {
		CategoryFragment.showCategory(fragment,
				(CategoryItem) fragment.adapter.getItem(position));
	}
}
