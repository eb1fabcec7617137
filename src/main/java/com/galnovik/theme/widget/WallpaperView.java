/*
 * A full-screen view that draws one wallpaper bitmap through WallpaperDrawer inside visibleArea,
 * shifted horizontally by the drawer's offsetX. setContainerSize must be called before drawing or
 * scrolling, because visibleArea is null and containerWidth is zero until then. scrollToFraction
 * turns a slider fraction into a pixel offset, either setting it directly or handing the
 * difference to a ScrollHandler for animation. setBitmap keeps the offset for the same bitmap and
 * resets it to 0 for a new one.
 */
package com.galnovik.theme.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class WallpaperView extends View {
    int containerHeight;

    private int containerShowingWidth;

    int containerWidth;

    final WallpaperDrawer drawer = new WallpaperDrawer(this);

    private boolean thumbnailMode;

    /**
     * Null until setContainerSize runs.
     */
    private Rect visibleArea = null;

    public WallpaperView(Context context) {
        this(context, null);
    }

    public WallpaperView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Example: height 1920, showing width 1080 and width 2160 give 1080 * 1920 / 2160 = 960, so
     * the offset is (1920 - 960) / 2 = 480.
     */
    private int getCenterOffset() {
        return (this.containerHeight - ((this.containerShowingWidth * this.containerHeight) / this.containerWidth)) / 2;
    }

    /**
     * When visibleArea is the full height this equals the showing width. Example: 1920 * 540 /
     * 1920 = 540.
     */
    final int getScaledOffset() {
        return (this.containerHeight * this.containerShowingWidth) / this.visibleArea.height();
    }

    /**
     * Starts from the system display metrics, then replaces them with the window display size when
     * the context is an Activity. A ClassCastException or any other failure is caught, which keeps
     * the metrics values.
     */
    private static Point getScreenSize(Context context) {
        Point point = new Point();
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        point.x = displayMetrics.widthPixels;
        point.y = displayMetrics.heightPixels;
        try {
            ((Activity) context).getWindowManager().getDefaultDisplay().getSize(point);
        } catch (Exception e) {
        }
        return point;
    }

    public final void scrollToFraction(float fraction, boolean animate) {
        // fraction in [-1, 1] maps to plus or minus half the scrollable width. Example: a fraction
        // of 1 gives (1080 - 540) / 2 = 270. With animate set, the change is animated as a delta
        // from the current offset.
        int scaledOffset = (int) ((fraction * ((float) (this.containerWidth - getScaledOffset()))) / 2.0f);
        int currentOffset = this.drawer.offsetX;
        if (animate) {
            ScrollCallback scrollCallback = new ScrollCallback(this);
            // The animated path passes the difference between the target and the current offset,
            // not the target itself.
            new ScrollHandler(scrollCallback, scrollCallback, scaledOffset - currentOffset).sendEmptyMessage(0);
            return;
        }
        this.drawer.offsetX = scaledOffset;
        invalidate();
    }

    public final void setBitmap(Bitmap bitmap) {
        // A null bitmap is ignored and causes no redraw.
        if (bitmap != null) {
            WallpaperDrawer wallpaperDrawer = this.drawer;
            if (wallpaperDrawer.bitmap != bitmap) {
                wallpaperDrawer.bitmap = bitmap;
                wallpaperDrawer.offsetX = 0;
            }
            invalidate();
        }
    }

    public final void setContainerSize(int width, int height, int showingWidth) {
        this.containerWidth = width;
        this.containerHeight = height;
        this.containerShowingWidth = showingWidth;
        this.thumbnailMode = false;
        // With thumbnailMode just set to false, visibleArea is the whole showing width by the full
        // height, starting at the origin.
        this.visibleArea = this.thumbnailMode ? new Rect(0, getCenterOffset(), this.containerShowingWidth, this.containerHeight - getCenterOffset()) : new Rect(0, 0, this.containerShowingWidth, this.containerHeight);
        com.bluefay.c.g.a("mContainerWidth:%d, mContainerHeight:%d, mContainerShowingWidth:%d,mThumbnailMode:%s,mCanvasVisiableArea:%s", Integer.valueOf(this.containerWidth), Integer.valueOf(this.containerHeight), Integer.valueOf(this.containerShowingWidth), Boolean.valueOf(this.thumbnailMode), this.visibleArea);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawer.draw(canvas, this.visibleArea);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, and the view always takes the screen size.
        Point screenSize = getScreenSize(getContext());
        setMeasuredDimension(screenSize.x, screenSize.y);
    }
}
