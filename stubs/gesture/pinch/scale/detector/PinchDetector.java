// Stand-in for the pinch-gesture library's detector (outside library, not served by any registry): follows two-finger pinches in MotionEvents.
package gesture.pinch.scale.detector;

import android.view.MotionEvent;

public class PinchDetector {
	private final PinchListener listener;
	private PinchGesture gesture;
	private boolean handled;

	public PinchDetector(PinchListener listener) {
		this.listener = listener;
	}

	/** True while a pinch is in progress (including the event that ends it). */
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			if (gesture == null && ev.getPointerCount() == 2
					&& listener.getDraggableObjectAtPoint() != null) {
				listener.clearAllowLongPress();
				gesture = new PinchGesture(span(ev));
				handled = false;
				listener.onDragStart(gesture);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (gesture != null && !handled && ev.getPointerCount() >= 2) {
				gesture.span = span(ev);
				handled = listener.onPinch(gesture);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean wasPinching = gesture != null;
			gesture = null;
			return wasPinching;
		default:
			break;
		}
		return gesture != null;
	}

	private static float span(MotionEvent ev) {
		return (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
	}
}
