/*
 * A horizontal slider whose thumb drawable is read from android:src, and a missing drawable fails
 * the constructor. The thumb rests at the centre of the padded track. A press on the thumb starts
 * a drag, moves follow the finger clamped to the track, and release or cancel springs it back to
 * centre. Each move that changes the position redraws the view and reports a fraction in [-1, 1]
 * of the offset from centre, with a flag for release. The track bounds are worked out on the first
 * call to getCenter and kept.
 */
package com.galnovik.theme.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class HorzontalSliderView extends LinearLayout {
    /**
     * Stays -1 until getCenter runs with a usable width. After that the value is kept along with
     * minPosition and maxPosition.
     */
    private int center;

    private SliderListener listener;

    private int maxPosition;

    private int minPosition;

    /**
     * The x of the thumb's left edge in view coordinates. It is -1 until the first draw puts it at
     * centre.
     */
    private int position;

    private Drawable thumb;

    /**
     * The x where a drag began on the thumb. A value of -1 means no drag is in progress.
     */
    private int touchStartX;

    public HorzontalSliderView(Context context) {
        this(context, null);
    }

    public HorzontalSliderView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HorzontalSliderView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet);
        this.center = -1;
        this.position = -1;
        this.maxPosition = -1;
        this.minPosition = -1;
        this.touchStartX = -1;
        // The ImageView styleable is looked up by reflection to read android:src.
        Object styleable = com.bluefay.a.g.a("com.android.internal.R$styleable", "ImageView");
        if (styleable == null) {
            throw new IllegalArgumentException("HorzontalSliderView() must have android:src attribute.");
        }
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, (int[]) styleable);
        this.thumb = obtainStyledAttributes.getDrawable(0);
        obtainStyledAttributes.recycle();
        if (this.thumb == null) {
            throw new IllegalArgumentException("HorzontalSliderView() must have android:src attribute.");
        }
        // Bounds start at the origin, so the translate in onDraw alone places the thumb.
        this.thumb.setBounds(0, 0, this.thumb.getIntrinsicWidth(), this.thumb.getIntrinsicHeight());
    }

    /**
     * Example: width 300, padding 10 on each side and a 60 wide thumb give min 10, max 300 - 60 -
     * 10 = 230 and centre 120. Before layout (width 0, no padding) the centre is -30, which is
     * still negative, so it is worked out again on the next call.
     */
    private int getCenter() {
        if (this.center < 0) {
            this.minPosition = getPaddingLeft();
            this.maxPosition = (getWidth() - this.thumb.getIntrinsicWidth()) - getPaddingRight();
            this.center = (this.maxPosition + this.minPosition) / 2;
        }
        return this.center;
    }

    /**
     * offset is from center, and the position is clamped to [min, max]. The fraction is offset
     * divided by half the range. For example, 55 / 110 = 0.5. A zero range gives an infinite or
     * NaN fraction, which the range check filters out. released is true only on release.
     */
    private void updatePosition(int offset, boolean released) {
        float fraction;
        int oldPosition = this.position;
        // Example: centre 120 and offset 150 give 270, which is clamped to max 230.
        int newPosition = offset + getCenter();
        if (newPosition < this.minPosition) {
            newPosition = this.minPosition;
        }
        if (newPosition > this.maxPosition) {
            newPosition = this.maxPosition;
        }
        // If the position does not change, for example when it is pinned at a bound, there is no
        // redraw and no callback.
        if (oldPosition != newPosition) {
            this.position = newPosition;
            invalidate();
            // The fraction uses the raw offset, not the clamped position, and half the range is an
            // integer division. With a half range of 110, an offset of 150 gives 1.36, which is
            // not reported.
            if (this.listener != null && (fraction = ((float) offset) / ((float) ((this.maxPosition - this.minPosition) / 2))) >= -1.0f && fraction <= 1.0f) {
                this.listener.onSliderChanged(fraction, released);
            }
        }
    }

    public final void setListener(SliderListener sliderListener) {
        this.listener = sliderListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first draw puts the thumb at centre.
        if (this.position < 0) {
            this.position = getCenter();
        }
        // Saving and restoring keeps the translation from affecting anything drawn later.
        int saveCount = canvas.save();
        canvas.translate((float) this.position, (float) getPaddingTop());
        this.thumb.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the x position is tested, so a press outside the thumb's horizontal span
                // starts no drag.
                boolean onThumb = x >= this.position && x <= this.position + this.thumb.getIntrinsicWidth();
                if (onThumb) {
                    this.touchStartX = x;
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.touchStartX >= 0) {
                    // On release or cancel the thumb returns to center and reports with released = true.
                    updatePosition(0, true);
                    this.touchStartX = -1;
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.touchStartX >= 0) {
                    // The offset is measured from the press point, not from the thumb's position.
                    updatePosition(x - this.touchStartX, false);
                    break;
                }
                break;
        }
        // The view returns true for every event, so it keeps receiving the gesture after the first
        // touch.
        return true;
    }
}
