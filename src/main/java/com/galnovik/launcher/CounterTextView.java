package com.galnovik.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Title with its icon as the top compound drawable. A count above 0 is drawn as a red badge on
 * the icon's top-right corner; counts above 99 show as "99+".
 */
public class CounterTextView extends TextView {
	private int count;
	private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF badgeRect = new RectF();

	public CounterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final float density = getResources().getDisplayMetrics().density;
		badgePaint.setColor(0xFFE53935);
		countPaint.setColor(Color.WHITE);
		countPaint.setTextSize(11 * density);
		countPaint.setFakeBoldText(true);
		countPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Returns the top compound drawable, or null when none is set.
	 */
	public final Drawable getIconDrawable() {
		return getCompoundDrawables()[1];
	}

	public final void setCount(int count) {
		if (this.count != count) {
			this.count = count;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (count <= 0) {
			return;
		}
		final String text = count > 99 ? "99+" : String.valueOf(count);
		final Paint.FontMetrics fm = countPaint.getFontMetrics();
		final float textHeight = fm.descent - fm.ascent;
		final float height = textHeight + 2;
		final float width = Math.max(height, countPaint.measureText(text) + textHeight / 2);
		// The badge centre sits on the icon's top-right corner, kept inside the view.
		final Drawable icon = getIconDrawable();
		final int iconWidth = icon != null ? icon.getIntrinsicWidth() : 0;
		float cx = getScrollX() + (getWidth() + iconWidth) / 2f;
		cx = Math.min(cx, getScrollX() + getWidth() - width / 2);
		final float cy = getScrollY() + Math.max(getPaddingTop(), height / 2);
		badgeRect.set(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
		canvas.drawRoundRect(badgeRect, height / 2, height / 2, badgePaint);
		canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, countPaint);
	}
}
