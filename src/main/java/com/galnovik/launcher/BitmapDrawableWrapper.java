/*
 * Drawable that draws a single bitmap at its natural size and reports the bitmap's dimensions as
 * both its intrinsic and its minimum size.
 */
package com.galnovik.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

public final class BitmapDrawableWrapper extends Drawable {
    private Bitmap bitmap;

    public BitmapDrawableWrapper(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final void draw(Canvas canvas) {
        // Draws at (0,0) without scaling and ignores getBounds, so moving or resizing the bounds
        // has no effect on the output.
        canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, null);
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.bitmap.getHeight();
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.bitmap.getWidth();
    }

    @Override
    public final int getMinimumHeight() {
        return this.bitmap.getHeight();
    }

    @Override
    public final int getMinimumWidth() {
        return this.bitmap.getWidth();
    }

    @Override
    public final int getOpacity() {
        return -3;
    }

    /**
     * Alpha and color filter requests are accepted but ignored, so the bitmap always draws
     * unchanged.
     */
    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
