/*
 * A full-screen view that draws three same-sized pages, each through its own WallpaperPageDrawer.
 * The centre page fills visibleArea, and neighbours are drawn flush to its left and right when
 * there is room on that side. The left page is drawn first, then the centre, then the right, so
 * later pages cover earlier ones where they overlap. Measuring ignores the specs and uses the
 * screen size.
 */
package com.galnovik.theme.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class WallpaperViewNew extends View {
    int containerHeight;

    private int containerShowingWidth;

    int containerWidth;

    private final WallpaperPageDrawer centerPage = new WallpaperPageDrawer(this);

    private final WallpaperPageDrawer leftPage = new WallpaperPageDrawer(this);

    private final WallpaperPageDrawer rightPage = new WallpaperPageDrawer(this);

    private Rect visibleArea = null;

    public WallpaperViewNew(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Falls back to the system metrics when the context is not an Activity or the lookup throws.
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until visibleArea is set. The left neighbour is drawn only when the
        // visible area starts right of 0, placed flush to its left at the same size.
        if (this.visibleArea == null) {
            return;
        }
        // Example: left 100 and width 1080 give a left page from -980 to 100.
        int left = this.visibleArea.left;
        if (left > 0) {
            Rect rect = new Rect();
            rect.right = left;
            rect.left = rect.right - this.visibleArea.width();
            rect.top = this.visibleArea.top;
            rect.bottom = rect.top + this.visibleArea.height();
            this.leftPage.draw(canvas, rect);
        }
        int right = this.visibleArea.right;
        this.centerPage.draw(canvas, this.visibleArea);
        // Example: right 980 and showing width 1080 give a right page from 980 to 2060. If right
        // is past the showing width, the right page is not drawn.
        if (right <= this.containerShowingWidth) {
            Rect rect2 = new Rect();
            rect2.left = right;
            rect2.right = rect2.left + this.visibleArea.width();
            rect2.top = this.visibleArea.top;
            rect2.bottom = rect2.top + this.visibleArea.height();
            this.rightPage.draw(canvas, rect2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Point screenSize = getScreenSize(getContext());
        setMeasuredDimension(screenSize.x, screenSize.y);
    }
}
