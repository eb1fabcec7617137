package com.galnovik.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator under the workspace: one dot per screen, the current one bright. Screens before
 * the home screen are the built-in widget pages and are drawn as rings. The workspace reports its
 * screen count through onRemove and its scroll position through onSwap.
 */
public class Console extends View implements OnItemMoveListener {
	private int screenCount;
	private int currentScreen;
	private int homeScreen;
	private final float radius;
	private final float spacing;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Console(Context context, AttributeSet attrs) {
		super(context, attrs);
		final float density = getResources().getDisplayMetrics().density;
		radius = 3 * density;
		spacing = 8 * density;
		paint.setStrokeWidth(density);
	}

	public final void setHomeScreen(int homeScreen) {
		this.homeScreen = homeScreen;
		invalidate();
	}

	/**
	 * Called with the workspace's screen count whenever its scroll bounds change.
	 */
	@Override
	public final void onScreenCountChanged(int screenCount) {
		this.screenCount = screenCount;
		currentScreen = Math.min(currentScreen, Math.max(0, screenCount - 1));
		invalidate();
	}

	/**
	 * The current screen is the one whose centre is nearest: with width 1080, scrollX 1700 gives
	 * screen 2.
	 */
	@Override
	public final void onScrolled(int width, int scrollX) {
		if (width <= 0) {
			return;
		}
		int screen = (int) Math.floor((scrollX + width / 2f) / width);
		screen = Math.max(0, Math.min(screen, screenCount - 1));
		if (screen != currentScreen) {
			currentScreen = screen;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int minHeight = (int) Math.ceil(2 * radius + paint.getStrokeWidth())
				+ getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(Math.max(minHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (screenCount <= 0) {
			return;
		}
		final float step = 2 * radius + spacing;
		final float total = screenCount * step - spacing;
		float cx = (getWidth() - total) / 2 + radius;
		final float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < screenCount; i++) {
			paint.setColor(i == currentScreen ? 0xFFFFFFFF : 0x80FFFFFF);
			paint.setStyle(i < homeScreen ? Paint.Style.STROKE : Paint.Style.FILL);
			canvas.drawCircle(cx, cy, radius, paint);
			cx += step;
		}
	}
}
