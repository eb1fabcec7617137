package com.galnovik.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container that shows a delete bubble in its top-left corner while in delete mode, and a light
 * overlay while highlighted. Edit mode of its CellLayout turns delete mode on and off.
 */
public class BubbleDeleteView extends FrameLayout implements ComponentUpdateListener {
	private static Paint bubblePaint;
	private static Paint crossPaint;

	private boolean deleteMode;
	private boolean highlighted;

	public BubbleDeleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDeleteMode(boolean shown) {
		deleteMode = shown;
		invalidate();
	}

	public final void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		invalidate();
	}

	/**
	 * A widget has no component icon or badge of its own.
	 */
	@Override
	public void onIconChanged(ComponentName cn, Drawable d) {
	}

	@Override
	public void onBadgeChanged(ComponentName cn, int count) {
	}

	@Override
	public void onLoadingChanged(boolean isLoading) {
		setDeleteMode(isLoading);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (highlighted) {
			canvas.drawColor(0x40FFFFFF);
		}
		if (deleteMode) {
			final float radius = 10 * getResources().getDisplayMetrics().density;
			drawBubble(canvas, getScrollX() + radius, getScrollY() + radius, radius);
		}
	}

	/**
	 * Draws the delete mark, a dark circle with a white cross, centred on (cx, cy).
	 */
	static void drawBubble(Canvas canvas, float cx, float cy, float radius) {
		if (bubblePaint == null) {
			bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			bubblePaint.setColor(0xCC202020);
			crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			crossPaint.setColor(Color.WHITE);
			crossPaint.setStrokeCap(Paint.Cap.ROUND);
		}
		crossPaint.setStrokeWidth(radius / 4);
		canvas.drawCircle(cx, cy, radius, bubblePaint);
		final float arm = radius * 0.45f;
		canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, crossPaint);
		canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, crossPaint);
	}
}
