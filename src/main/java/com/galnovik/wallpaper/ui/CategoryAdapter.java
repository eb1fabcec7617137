/*
 * Backs a list of CategoryItem rows. getView inflates a row only when the list offers no recycled
 * view, and stores a CategoryViewHolder as that row's tag. On every call it rebinds the title, the
 * page-count subtitle and the first thumbnail. setItems swaps the item list and addItems extends
 * it; neither calls notifyDataSetChanged, so the list redraws only when the caller triggers it.
 * Thumbnails load only after an AsyncImageLoader has been set.
 */
package com.galnovik.wallpaper.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluefay.core.AsyncImageLoader;
import com.bluefay.core.UiUtils;
import com.bluefay.log.Log2;
import com.galnovik.wallpaper.LayoutIds;
import com.galnovik.weather.StringRes;
import com.galnovik.wallpaper.ViewIds;
import com.galnovik.wallpaper.model.CategoryItem;

import java.util.ArrayList;

/**
 * CategoryItem ListView Adapter, this adapter use the view caching to
 * retrieve the category item view;
 * 
 */
public final class CategoryAdapter extends BaseAdapter {

	private Context context;
	private ArrayList items;
	private Cursor cursor;
	private AsyncImageLoader imageLoader;

	public CategoryAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList();
	}

	public void setImageLoader(AsyncImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	/**
	 * Keeps the caller's list by reference, so later changes the caller makes to it show up in
	 * getCount and getView.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}

	/**
	 * Appends to whichever list is current, including one handed in through setItems.
	 */
	public void addItems(ArrayList items) {
		this.items.addAll(items);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The id is just the position, so it changes whenever items shift.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		CategoryViewHolder holder;

		// A new row is built only here; a recycled row already carries its holder as tag from
		// newView.
		if (convertView == null) {
			Log2.debug("convertView is null", new Object[0]);
			view = this.newView(this.context, this.cursor, parent);
			holder = (CategoryViewHolder) view.getTag();
		} else {
			view = convertView;
			holder = (CategoryViewHolder) convertView.getTag();
		}

		CategoryItem item = (CategoryItem) this.items.get(position);
		this.bindView(holder, this.context, item);

		return view;
	}

	private void bindView(CategoryViewHolder holder, Context context, CategoryItem item) {
		holder.title.setText(item.title);
		// The format's placeholder takes the page count, so an item with page 12 shows 12 in that
		// slot.
		String format = context.getString(StringRes.countFormat);
		String subtitle = String.format(format, Integer.valueOf(item.page));
		holder.subtitle.setText(subtitle);

		// Only the first entry of item.items is used; when it is null the row is not retagged, and
		// a recycled view keeps its previous tag and image.
		if (item.items[0] != null) {
			holder.thumbnail.setTag(item.items[0].sourceUrl);
			if (imageLoader != null) {
				imageLoader.load(item.items[0].sourceUrl, holder.thumbnail);
			}
		}
	}

	private View newView(Context context, Cursor c, ViewGroup parent) {
		View view;
		CategoryViewHolder holder;

		view = UiUtils.inflate(context, LayoutIds.categoryItemLayout, parent);
		Log2.debug("newView list item view:" + view, new Object[0]);
		holder = new CategoryViewHolder();

		holder.thumbnail = (ImageView) view.findViewById(ViewIds.categoryThumbId);
		holder.title = (TextView) view.findViewById(ViewIds.titleId);
		holder.subtitle = (TextView) view.findViewById(ViewIds.subtitleId);
		view.setTag(holder);

		return view;
	}
}
