/*
 * LinearLayout that hands each size change, with the new and old width and height, to a
 * SizeChangedTask running on a newly started thread.
 */
package com.galnovik.message.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HeightChangedLinearLayout extends LinearLayout {
	/**
	 * Nothing in this class assigns this field.
	 */
	SizeChangedListener sizeListener;

	public HeightChangedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		com.bluefay.b.g.a("onSizeChanged(): oldw = " + oldw + ", oldh = " + oldh + ",w = " + w + ", h = " + h, new Object[0]);

		// Each size change starts its own thread, so the task runs off the UI thread; a height
		// change from 1200 to 700, for example, starts one thread with h 700 and oldh 1200.
		new Thread(new SizeChangedTask(this, w, h, oldw, oldh)).start();
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		com.bluefay.b.g.a("onLayout(): changed = " + changed + ", left = " + left + ",top = " + top + ", right = " + right + ", bottom = " + bottom, new Object[0]);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		com.bluefay.b.g.a("onMeasure(): widthMeasureSpec = " + widthMeasureSpec + ", heightMeasureSpec = " + heightMeasureSpec, new Object[0]);
	}
}
