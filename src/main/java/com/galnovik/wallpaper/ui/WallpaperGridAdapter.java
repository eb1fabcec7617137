/*
 * Feeds a list whose rows each show up to three wallpapers. Flat item lists pass through
 * WallpaperGrouper.groupIntoRows into FixedItemArray rows read by column 0 to 2, so getCount and
 * positions count rows, not wallpapers. getView tags each cell with row * 3 + column, so the one
 * shared ItemClickHandler can find the item and hand it to itemListener. Selection is a set of
 * item id strings, drawn as marks when the mode is not none.
 */
package com.galnovik.wallpaper.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galnovik.wallpaper.DrawableIds;
import com.galnovik.wallpaper.LayoutIds;
import com.galnovik.wallpaper.ViewIds;
import com.galnovik.wallpaper.data.WallpaperGrouper;
import com.galnovik.wallpaper.model.FixedItemArray;
import com.galnovik.wallpaper.model.WallpaperItem;

import java.util.ArrayList;
import java.util.HashSet;

public final class WallpaperGridAdapter extends BaseAdapter {
	// selection modes
	static final int SELECTION_MODE_NONE = 1;
	static final int SELECTION_MODE_MULTIPLE = 2;
	/**
	 * setSelectionMode assigns only NONE or MULTIPLE; getView draws SINGLE the same way as
	 * MULTIPLE.
	 */
	static final int SELECTION_MODE_SINGLE = 3;

	private Context context;
	private Cursor cursor;
	/**
	 * This may stay null; getView then binds cells and marks but makes no imageLoader.a call.
	 */
	private com.bluefay.a.q imageLoader;
	private int selectionMode = SELECTION_MODE_NONE;

	/**
	 * ItemClickHandler reads this directly. While it is null, cell taps reach that handler but
	 * nothing is forwarded.
	 */
	WallpaperItemListener itemListener;
	/**
	 * Holds rows, not wallpapers: each entry is a FixedItemArray whose getItem may return null for
	 * a missing cell.
	 */
	ArrayList items;

	private View.OnClickListener clickListener;
	private View.OnLongClickListener longClickListener;
	/**
	 * Ids stay here when setItems or addItems change the rows, until clearSelection or deselect
	 * removes them.
	 */
	private HashSet selectedIds;

	/**
	 * If header view is visible.
	 */
	private boolean headerVisible;

	/**
	 * One ItemClickHandler serves every cell. items starts empty, so getCount is 0 until rows are
	 * set.
	 */
	public WallpaperGridAdapter(final Context context) {
		this.clickListener = new ItemClickHandler(this);
		this.items = new ArrayList();
		this.context = context;
		this.selectedIds = new HashSet();
	}

	/**
	 * Only row views created after this call get the listener, because getView attaches listeners
	 * once per new view.
	 */
	public final void setLongClickListener(View.OnLongClickListener listener) {
		this.longClickListener = listener;
	}

	public final void setImageLoader(com.bluefay.a.q imageLoader) {
		this.imageLoader = imageLoader;
	}

	public final void setItemListener(WallpaperItemListener listener) {
		this.itemListener = listener;
	}

	/**
	 * Replaces all rows. Neither this nor addItems calls notifyDataSetChanged, so the caller must
	 * do so for the list to redraw.
	 */
	public final void setItems(ArrayList items) {
		this.items = WallpaperGrouper.groupIntoRows(items);
	}

	/**
	 * This takes effect on the next bind of row 0; no redraw is requested here.
	 */
	public final void setHeaderVisible(boolean visible) {
		this.headerVisible = visible;
	}

	/**
	 * Check if the specified item is selected
	 */
	public final boolean isSelected(String id) {
		return this.selectedIds.contains(id);
	}

	/**
	 * Returns a new array of the ids in HashSet iteration order, which follows no row order.
	 */
	public final String[] getSelectedIds() {
		return (String[]) this.selectedIds.toArray(new String[0]);
	}

	/**
	 * Walks every row, since getCount counts rows, and adds the id of each non-null cell. The set
	 * drops duplicates.
	 */
	public final void selectAll() {
		for (int i = 0; i < this.getCount(); ++i) {
			FixedItemArray row = (FixedItemArray) this.items.get(i);
			WallpaperItem left = (WallpaperItem) row.getItem(0);
			WallpaperItem middle = (WallpaperItem) row.getItem(1);
			WallpaperItem right = (WallpaperItem) row.getItem(2);

			if (left != null) {
				this.selectedIds.add(left.id);
			}
			if (middle != null) {
				this.selectedIds.add(middle.id);
			}
			if (right != null) {
				this.selectedIds.add(right.id);
			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * select and deselect change only the set, so the marks update on the next redraw.
	 */
	public final void select(String id) {
		this.selectedIds.add(id);
	}

	/**
	 * Only the new batch is grouped and its rows appended. An earlier short last row keeps its
	 * empty cells, and the new items start a new row.
	 */
	public final void addItems(ArrayList items) {
		this.items.addAll(WallpaperGrouper.groupIntoRows(items));
	}

	/**
	 * false switches to NONE, which hides every mark on the next bind.
	 */
	public final void setSelectionMode(boolean multi) {
		if (multi) {
			this.selectionMode = SELECTION_MODE_MULTIPLE;
		} else {
			this.selectionMode = SELECTION_MODE_NONE;
		}
	}

	public final void clearSelection() {
		this.selectedIds.clear();
		this.notifyDataSetChanged();
	}

	public final void deselect(String id) {
		this.selectedIds.remove(id);
	}

	/**
	 * Flattens rows into a new list in row, then column order, skipping null cells. For example,
	 * rows [a,b,c] and [d,null,null] give a, b, c, d.
	 */
	public final ArrayList getAllItems() {
		ArrayList rows = this.items;
		ArrayList list = new ArrayList();
		for (Object entry : rows) {
			FixedItemArray row = (FixedItemArray) entry;
			for (int i = 0; i < 3; i++) {
				WallpaperItem item = (WallpaperItem) row.getItem(i);
				if (item != null) {
					list.add(item);
				}
			}
		}
		return list;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ItemViewHolder holder = null;
		// A new row view is built only when none is offered for reuse. Its holder and cell
		// listeners are set up once here and kept with the view.
		if (view == null) {
			com.bluefay.b.g.a("convertView is null", new Object[0]);

			view = com.bluefay.a.g.a(this.context, LayoutIds.wallpaper_grid_row,
					parent);

			com.bluefay.b.g.a("newView list item view:" + view, new Object[0]);
			holder = new ItemViewHolder();

			holder.leftImage = (ImageView) view.findViewById(ViewIds.left_image);
			holder.middleImage = (ImageView) view.findViewById(ViewIds.middle_image);
			holder.rightImage = (ImageView) view.findViewById(ViewIds.right_image);

			holder.leftMark = (ImageView) view.findViewById(ViewIds.left_mark);
			holder.middleMark = (ImageView) view.findViewById(ViewIds.middle_mark);
			holder.rightMark = (ImageView) view.findViewById(ViewIds.right_mark);

			holder.leftHeader = (ImageView) view.findViewById(ViewIds.left_header);
			holder.middleHeader = (ImageView) view.findViewById(ViewIds.middle_header);
			holder.rightHeader = (ImageView) view.findViewById(ViewIds.right_header);

			holder.leftCell = view.findViewById(ViewIds.left_cell);
			holder.middleCell = view.findViewById(ViewIds.middle_cell);
			holder.rightCell = view.findViewById(ViewIds.right_cell);

			holder.leftCell.setOnClickListener(this.clickListener);
			holder.middleCell.setOnClickListener(this.clickListener);
			holder.rightCell.setOnClickListener(this.clickListener);
			holder.leftCell.setOnLongClickListener(this.longClickListener);
			holder.middleCell.setOnLongClickListener(this.longClickListener);
			holder.rightCell.setOnLongClickListener(this.longClickListener);

			// The holder is stored on the view, so a reused view returns it without repeating the
			// findViewById lookups.
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder) view.getTag();
		}

		// Tags are reset on every bind because a reused view may last have shown another row. For
		// example, position 4 tags its cells 12, 13 and 14.
		FixedItemArray row = ((FixedItemArray) this.items.get(position));
		// each cell is tagged with its flat index: row * 3 + column
		holder.leftCell.setTag(position * 3 + 0);
		holder.middleCell.setTag(position * 3 + 1);
		holder.rightCell.setTag(position * 3 + 2);

		final WallpaperItem left = ((WallpaperItem) row.getItem(0));
		final WallpaperItem middle = ((WallpaperItem) row.getItem(1));
		final WallpaperItem right = ((WallpaperItem) row.getItem(2));

		// Headers are set on every bind, so a view reused from row 0 loses them on other rows.
		if (this.headerVisible && position == 0) {
			holder.leftHeader.setVisibility(View.VISIBLE);
			holder.middleHeader.setVisibility(View.VISIBLE);
			holder.rightHeader.setVisibility(View.VISIBLE);
		} else {
			holder.leftHeader.setVisibility(View.GONE);
			holder.middleHeader.setVisibility(View.GONE);
			holder.rightHeader.setVisibility(View.GONE);
		}

		if (left != null) {
			holder.leftCell.setVisibility(View.VISIBLE);
			holder.leftImage.setTag(left.sourceUrl);

			if (this.imageLoader != null) {
				this.imageLoader.a(left.sourceUrl, holder.leftImage);
			}

			// In NONE the mark is hidden. In any other mode it shows selected_mark only for a
			// selected id and is hidden otherwise.
			if (this.selectionMode == SELECTION_MODE_NONE) {
				holder.leftMark.setVisibility(View.GONE);
			} else {
				holder.leftMark.setVisibility(View.VISIBLE);

				if (this.selectedIds.contains(left.id)) {
					if (this.selectionMode == SELECTION_MODE_MULTIPLE) {
						holder.leftMark
								.setImageResource(DrawableIds.selected_mark);
						holder.leftMark.setVisibility(View.VISIBLE);
					} else if (this.selectionMode == SELECTION_MODE_SINGLE) {
						holder.leftMark
								.setImageResource(DrawableIds.selected_mark);
						holder.leftMark.setVisibility(View.VISIBLE);
					}
				} else {
					holder.leftMark.setVisibility(View.GONE);
				}
			}
		} else {
			// INVISIBLE keeps the empty cell's layout space and hides a cell left visible by an
			// earlier bind.
			holder.leftCell.setVisibility(View.INVISIBLE);
		}

		// The middle and right cells follow the same rules as the left cell.
		if (middle != null) {
			holder.middleCell.setVisibility(View.VISIBLE);
			holder.middleImage.setTag(middle.sourceUrl);

			if (this.imageLoader != null) {
				this.imageLoader.a(middle.sourceUrl, holder.middleImage);
			}
			if (this.selectionMode == SELECTION_MODE_NONE) {
				holder.middleMark.setVisibility(View.GONE);
			} else {
				holder.middleMark.setVisibility(View.VISIBLE);

				if (this.selectedIds.contains(middle.id)) {
					if (this.selectionMode == SELECTION_MODE_MULTIPLE) {
						holder.middleMark
								.setImageResource(DrawableIds.selected_mark);
						holder.middleMark.setVisibility(View.VISIBLE);
					} else if (this.selectionMode == SELECTION_MODE_SINGLE) {
						holder.middleMark
								.setImageResource(DrawableIds.selected_mark);
						holder.middleMark.setVisibility(View.VISIBLE);
					}
				} else {
					holder.middleMark.setVisibility(View.GONE);
				}
			}
		} else {
			holder.middleCell.setVisibility(View.INVISIBLE);
		}

		if (right != null) {
			holder.rightCell.setVisibility(View.VISIBLE);
			holder.rightImage.setTag(right.sourceUrl);

			if (this.imageLoader != null) {
				this.imageLoader.a(right.sourceUrl, holder.rightImage);
			}
			if (this.selectionMode == SELECTION_MODE_NONE) {
				holder.rightMark.setVisibility(View.GONE);
			} else {
				holder.rightMark.setVisibility(View.VISIBLE);

				if (this.selectedIds.contains(right.id)) {
					if (this.selectionMode == SELECTION_MODE_MULTIPLE) {
						holder.rightMark
								.setImageResource(DrawableIds.selected_mark);
						holder.rightMark.setVisibility(View.VISIBLE);
					} else if (this.selectionMode == SELECTION_MODE_SINGLE) {
						holder.rightMark
								.setImageResource(DrawableIds.selected_mark);
						holder.rightMark.setVisibility(View.VISIBLE);
					}
				} else {
					holder.rightMark.setVisibility(View.GONE);
				}
			}
		} else {
			holder.rightCell.setVisibility(View.INVISIBLE);
		}

		return view;

	}

}
