/*
 * Hosts a widget inside a WidgetWrapper child and watches for long presses without taking the
 * widget's own touches. A LongPressChecker is posted 500 ms after each down and removed on up, on
 * cancel, or on a vertical move past the touch slop. In delete mode the wrapper intercepts
 * touches, so the widget stops receiving them.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Special widget container which allows users to delete this item.
 */
public class WidgetHostView extends BubbleDeleteView {
	
	private WidgetWrapper wrapper;
	
	
	private LongPressChecker longPressChecker;
	
	
	private int touchSlop;
	
	private float downY;
	
	public WidgetHostView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * wrapper is looked up in onFinishInflate, so this must be called only after inflation; a null
	 * widget just empties the wrapper.
	 */
	public final void setHostedView(View widget) {
		wrapper.removeAllViewsInLayout();

		if (widget != null) {
			wrapper.addView(widget);
		}
	}
	
	boolean longPressFired;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once longPressFired is set, the next event is intercepted and the flag is cleared, so
		// the rest of that gesture goes to this view instead of the widget.
		if (longPressFired) {
			longPressFired = false;
			return true;
		}
		
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: { // 按下
				downY = ev.getY();
	
				longPressFired = false;
	
				if (longPressChecker == null) {
					longPressChecker = new LongPressChecker(this);
				}
				longPressChecker.saveAttachCount();
				postDelayed(longPressChecker, 500);
	
				break;
			}
	
			case MotionEvent.ACTION_MOVE: {
				// Only vertical distance is checked: small moves keep the long-press timer, and
				// larger ones fall through to the cancel branch below, which removes it.
				if (Math.abs(ev.getY() - downY) < touchSlop) {
					return false;
				}
			}
	
			case MotionEvent.ACTION_CANCEL: // Cancel = Up
			case MotionEvent.ACTION_UP: { // UP事件
				longPressFired = false;
				
				if (longPressChecker != null) {
					removeCallbacks(longPressChecker);
				}
				
				break;
			}
		}
		
		return false;
	}
	
	@Override
	public final void setDeleteMode(boolean shown) {
		super.setDeleteMode(shown);
		
		wrapper.setInterceptTouches(shown);
	}
	
	@Override
	public void cancelLongPress() {
		super.cancelLongPress();
		
		longPressFired = false;
		
		if (longPressChecker != null) {
			removeCallbacks(longPressChecker);
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		wrapper = (WidgetWrapper) findViewById(ViewIds.widgetWrapper);
	}

	/** Opens View's attach count to LongPressChecker in this package. */
	@Override
	protected int getWindowAttachCount() {
		return super.getWindowAttachCount();
	}
}
