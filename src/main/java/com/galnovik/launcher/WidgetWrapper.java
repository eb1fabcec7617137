/*
 * Frame that can take touches away from its child widget: while interceptTouches is set, it
 * intercepts every event, and its onTouchEvent returns false, so the event passes back up to the
 * parent views.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Widget可以响应事件和拦截事件
 */
public class WidgetWrapper extends FrameLayout {

	private boolean interceptTouches;

	public WidgetWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return interceptTouches;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	
	public final void setInterceptTouches(boolean interceptTouches) {
		this.interceptTouches = interceptTouches;
	}
}
