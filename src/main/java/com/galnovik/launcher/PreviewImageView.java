/*
 * Thumbnail view for one workspace screen in the preview list. drawPreview renders the bound
 * screen view into a new bitmap sized like the background drawable. It paints an optional
 * highlight first, then the screen scaled and offset by the ScreenPreviews settings, then the dock
 * bar if enabled. Once marked ready, it acts as a drop target that only repaints its highlight and
 * never accepts a drop. Before that, a drag entering it asks ScreenPreviews to move the dragged
 * preview to this view's index.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView、DragDelegate
 * 用于包装每项屏幕预览的视图
 */
public final class PreviewImageView extends ImageView implements
        ChildStateListener, DragDelegate {
    /**
     * ready switches drag handling from reordering previews to highlight-only feedback; markReady
     * sets it and nothing here clears it.
     */
    private boolean ready;
    private View previewView;

    private Drawable background;
    final ScreenPreviews screenPreviews;
    private boolean showOverlay;
    private boolean hasHighlight;
    /**
     * When drawing, the drag highlight takes precedence over the plain highlight.
     */
    private boolean dragHighlight;
    /**
     * Bitmap size taken from the background drawable at construction; setDefaultBackground does
     * not change it.
     */
    private int intrinsicHeight;
    private int intrinsicWidth;

    public PreviewImageView(ScreenPreviews screenPreviews, Context context) {
        // Chains through the private constructors to the one that does the setup.
        this(screenPreviews, context, (byte) 0);
    }

    private PreviewImageView(ScreenPreviews screenPreviews, Context context,
            byte b) {
        this(screenPreviews, context, '\0');
    }

    private PreviewImageView(ScreenPreviews screenPreviews, Context context,
            char c) {
        super(context, null, 0);
        ready = false;
        hasHighlight = false;
        dragHighlight = false;

        background = getContext().getResources().getDrawable(
                DrawableIds.preview_background);

        intrinsicWidth = background.getIntrinsicWidth();
        intrinsicHeight = background.getIntrinsicHeight();
        this.screenPreviews = screenPreviews;
        // FIT_XY stretches the bitmap to the view's bounds whatever their aspect ratio.
        setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
    }

    final void drawPreview() {
        // Nothing is drawn until setPreviewView binds a view.
        if (previewView == null) {
            return;
        }

        // Each call allocates a new ARGB_8888 bitmap; earlier bitmaps are not reused.
        Canvas canvas = new Canvas();
        // 清除抖动标志(4)，开启位图过滤标志(2)
        canvas.setDrawFilter(new PaintFlagsDrawFilter(4, 2));
        // 创建用于保存预览快照的Bitmap
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight,
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);

        // 先绘制背景，拖动高亮背景或者普通高亮背景
        if (dragHighlight) {
            Drawable drawable = getContext().getResources().getDrawable(
                    DrawableIds.preview_drag_highlight);
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            drawable.draw(canvas);
        } else if (hasHighlight) {
            Drawable drawable = getContext().getResources().getDrawable(
                    DrawableIds.preview_highlight);
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            drawable.draw(canvas);
        }

        // 绘制屏幕预览视图
        canvas.save();
        canvas.translate(screenPreviews.previewOffsetX, screenPreviews.previewOffsetY);
        // The factor maps the screen view's width onto previewScale pixels; for example,
        // previewScale 120 and a 480 px wide view give 0.25.
        float f = 1.0F * screenPreviews.previewScale
                / (float) previewView.getWidth();
        canvas.scale(f, f);
        previewView.draw(canvas);
        canvas.restore();

        // 绘制Dock
        if (showOverlay) {
            int dockLocation[] = new int[2];
            // getLocationOnScreen fills in x and then y, and only y is used.
            screenPreviews.dockBar.getLocationOnScreen(dockLocation);

            float scale = 1.0F * screenPreviews.previewScale
                    / (float) screenPreviews.dockBar.getWidth();
            // The dock sits at its on-screen y less 40 px, scaled by its own width factor. For
            // example, y 760 with factor 0.25 puts it (760 - 40) * 0.25 = 180 px below
            // previewOffsetY.
            int dockOffsetY = screenPreviews.previewOffsetY
                    + (int) ((dockLocation[1] - 40) * scale);
            canvas.save();
            canvas.translate(screenPreviews.previewOffsetX, dockOffsetY);
            canvas.scale(scale, scale);
            screenPreviews.dockBar.draw(canvas);
            canvas.restore();
        }
        setImageBitmap(bitmap);
    }

    /**
     * 标记准备状态
     */
    public final void markReady() {
        ready = true;
    }

    /**
     * 为该ImageView绑定预览视图，并绘制预览
     * @param view 预览视图，为null时清除预览
     */
    public final void setPreviewView(View view) {
        if (view != null) {
            previewView = view;
            drawPreview();
        } else {
            // A null view clears the shown bitmap and the binding, so later drawPreview calls do
            // nothing.
            setImageBitmap(null);
            if (previewView != null) {
                previewView = null;
            }
        }
    }

    @Override
    public final void onChildShown(View view, boolean dropped) {
        // Showing any child here makes the workspace reindex its screens.
        screenPreviews.workspace.reindexScreens();
    }

    @Override
    public final void onDragEnd(DragInfo dragInfo, boolean success) {

    }

    /**
     * Only stores the flag; the change shows at the next drawPreview.
     */
    public final void setHighlight(boolean featureOn) {
        hasHighlight = featureOn;
    }

    @Override
    public final boolean isDragAllowed(DragInfo dragInfo) {
        // Every drag is allowed.
        return true;
    }

    @Override
    public final void onDragExit(DragInfo dragInfo) {

    }

    /**
     * Once enabled, each later drawPreview also paints the dock bar; nothing here turns it off.
     */
    public final void enableOverlay() {
        showOverlay = true;
    }

    @Override
    protected final void onAnimationEnd() {
        // The background drawable is applied only when an animation ends, so a change from
        // setDefaultBackground shows after the next animation.
        setBackgroundDrawable(background);
        super.onAnimationEnd();
    }

    @Override
    public final void onChildHidden(View view, boolean dropped) {
        // When dropped is false, the hidden child is made visible again.
        if (!dropped) {
            view.setVisibility(View.VISIBLE);
        }
    }

    // 是否准备好
    public final boolean isReady() {
        return ready;
    }

    /**
     * Swaps the drawable applied at the next animation end; the bitmap size stays that of the
     * first background.
     */
    public final void setDefaultBackground() {
        background = getContext().getResources().getDrawable(
                DrawableIds.preview_default_background);
    }

    @Override
    public final void onDragEnter(DragInfo dragInfo) {
        if (ready) {
            // PreviewImageView准备好的时候
            dragHighlight = true;
            drawPreview();
        } else {
            // 其他状态
            int from = screenPreviews.indexOfChild((View) dragInfo.listener);
            int to = screenPreviews.indexOfChild(this);
            screenPreviews.movePreview(from, to);
        }
    }

    @Override
    public final void onDragOver(DragInfo dragInfo) {
        // Dragging over clears the drag highlight and repaints.
        if (ready) {
            dragHighlight = false;
            drawPreview();
        }
    }

    @Override
    public final boolean canAcceptDrop(DragInfo dragInfo) {
        if (ready) {
            dragHighlight = false;
            drawPreview();
        }
        return false;
    }
}
