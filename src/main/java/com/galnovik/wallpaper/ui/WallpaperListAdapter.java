/*
 * Fills a list view with ShareTarget rows, each showing a title and an icon, from a list the
 * caller supplies through setItems. A row is inflated from the given layout only when no recycled
 * view is passed in, and every row is refilled by its position.
 */
package com.galnovik.wallpaper.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluefay.android.Utils;
import com.bluefay.core.Log2;
import com.galnovik.wallpaper.ViewIds;
import com.galnovik.wallpaper.model.ShareTarget;

import java.util.ArrayList;

public final class WallpaperListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items;
    private int layoutResId;

    public WallpaperListAdapter(Context context, int resourceId) {
        super();
        this.context = context;
        this.items = new ArrayList();
        this.layoutResId = resourceId;
    }

    public final void setItems(ArrayList resolveItems) {
        // The list is kept by reference, and no change notification is sent here.
        items = resolveItems;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position is used as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        Log2.log("getView position=" + position + " view=" + view, new Object[0]);
        // A recycled view is reused as it is, and the title and icon lines below overwrite its
        // contents. Those lines assume every element is a ShareTarget.
        if (view == null) {
            Log2.log("convertView is null" , new Object[0]);
            view = Utils.inflate(context, layoutResId, parent);
            Log2.log("newView list item view:" + view, new Object[0]);
        }
        ((TextView) view.findViewById(ViewIds.item_title)).setText(((ShareTarget) items.get(position)).title);
        ((ImageView) view.findViewById(ViewIds.item_icon)).setImageDrawable(((ShareTarget) items.get(position)).icon);
        return view;
    }

}
