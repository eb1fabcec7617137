/*
 * Backs a list of WallpaperItem thumbnails with recycled row views. getView inflates a row only
 * when none is offered and keeps a WallpaperViewHolder as that row's tag. On every call it tags
 * the thumbnail with the item's sourceName and asks the ImageLoader to load it. setItems replaces
 * the backing list by reference, and indexOf finds an item's position by id.
 */
package com.galnovik.wallpaper.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bluefay.core.ImageLoader;
import com.bluefay.core.UiUtils;
import com.bluefay.log.Log2;
import com.galnovik.wallpaper.LayoutIds;
import com.galnovik.wallpaper.ViewIds;
import com.galnovik.wallpaper.model.WallpaperItem;

import java.util.ArrayList;

/**
 * WallpaperItem ListView Adapter, this adapter use the view caching to
 * retrieve the wallpaperItem view;
 * 
 */
public final class WallpaperAdapter extends BaseAdapter {

	private Context context;
	private ArrayList items;
	private Cursor cursor;
	private ImageLoader imageLoader;

	public WallpaperAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList();
	}

	/**
	 * Returns the index of the first item whose id equals item.id, or -1 when none matches. For
	 * example, with ids a, b, c, an item with id b gives 1. A null item.id throws.
	 */
	public int indexOf(WallpaperItem item) {
		int index = -1;
		int listSize = items.size();
		for (int i = 0; i < listSize; i++) {
			WallpaperItem checkItem = (WallpaperItem) items.get(i);
			if (item.id.equals(checkItem.id)) {
				index = i;
				break;
			}
		}

		return index;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setItems(ArrayList items) {
		this.items = items;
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
		WallpaperViewHolder holder;

		if (convertView == null) {
			view = this.newView(this.context, this.cursor, parent);
			holder = (WallpaperViewHolder) view.getTag();
		} else {
			view = convertView;
			holder = (WallpaperViewHolder) convertView.getTag();
		}

		WallpaperItem item = (WallpaperItem) this.items.get(position);
		this.bindView(holder, this.context, item);
		return view;
	}

	private void bindView(WallpaperViewHolder holder, Context context, WallpaperItem item) {
		// A null item is skipped, and a recycled view keeps its previous tag and image.
		if (item != null) {
			// Tags with sourceName, not a URL, and does so even when no loader is set, in which
			// case nothing is loaded.
			holder.thumbnail.setTag(item.sourceName);

			if (imageLoader != null) {
				imageLoader.load(item.sourceName, holder.thumbnail);
			}
		}
	}

	private View newView(Context context, Cursor c, ViewGroup parent) {
		View view;
		WallpaperViewHolder holder;

		view = UiUtils.inflate(context, LayoutIds.wallpaperItemLayout, parent);
		Log2.debug("newView list item view:" + view, new Object[0]);
		holder = new WallpaperViewHolder();

		holder.thumbnail = (ImageView) view.findViewById(ViewIds.wallpaperThumbId);
		view.setTag(holder);

		return view;
	}
}
