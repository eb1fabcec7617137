/*
 * A frame of four clickable thumbnails inflated from a layout. onFinishInflate finds the four
 * ImageViews and gives each the same ThumbClickListener. setItems accepts only lists of at least
 * four entries and loads the first four thumbnails at 516x312 through the image loader. getItem
 * lets listeners map a position to its CategoryItem. setImageLoader has to come before setItems,
 * because thumbnails are bound only inside setItems.
 */
package com.galnovik.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galnovik.theme.image.ThemeImageLoader;
import com.galnovik.wallpaper.WallpaperLayout;
import com.galnovik.wallpaper.WallpaperViewIds;
import com.galnovik.wallpaper.model.CategoryItem;

import java.util.ArrayList;

public class ResourceRecommendView extends FrameLayout {
    /**
     * Thumbnails are requested at 516x312.
     */
    private final int thumbHeight = 312;

    private final int thumbWidth = 516;

    private ThemeImageLoader imageLoader;

    AdapterView.OnItemClickListener itemClickListener;

    /**
     * Null until setItems accepts a list, so getItem before that throws NullPointerException.
     */
    private ArrayList items;

    /**
     * Four slots, one for each thumbnail id looked up in onFinishInflate.
     */
    protected ImageView[] thumbViews;

    private View.OnClickListener clickListener = new ThumbClickListener(this);

    public ResourceRecommendView(Context context) {
        this(context, null, 0);
    }

    public ResourceRecommendView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ResourceRecommendView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.thumbViews = new ImageView[4];
        LayoutInflater.from(context).inflate(WallpaperLayout.resourceRecommendView, this, true);
    }

    private void bindThumbs() {
        // With no loader set, nothing is loaded, and it is not retried when a loader is set later.
        if (this.imageLoader != null) {
            // Only the first four items get thumbnails, and any extra items are ignored.
            for (int i = 0; i < 4; i++) {
                this.imageLoader.loadImage(this.thumbViews[i], ((CategoryItem) this.items.get(i)).thumbnailUrl, thumbWidth, thumbHeight, true);
            }
        }
    }

    public final CategoryItem getItem(int position) {
        return (CategoryItem) this.items.get(position);
    }

    public final void setItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public final void setImageLoader(ThemeImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public final void setItems(ArrayList list) {
        com.bluefay.c.g.a("list:" + list, new Object[0]);
        // A null list or one with fewer than four items is ignored, and the previous items and
        // thumbnails stay.
        if (list != null && list.size() >= 4) {
            this.items = list;
            bindThumbs();
        }
    }

    @Override
    protected void onFinishInflate() {
        this.thumbViews[0] = (ImageView) findViewById(WallpaperViewIds.thumb1);
        this.thumbViews[0].setOnClickListener(this.clickListener);
        this.thumbViews[1] = (ImageView) findViewById(WallpaperViewIds.thumb2);
        this.thumbViews[1].setOnClickListener(this.clickListener);
        this.thumbViews[2] = (ImageView) findViewById(WallpaperViewIds.thumb3);
        this.thumbViews[2].setOnClickListener(this.clickListener);
        this.thumbViews[3] = (ImageView) findViewById(WallpaperViewIds.thumb4);
        this.thumbViews[3].setOnClickListener(this.clickListener);
    }
}
