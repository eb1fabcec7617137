// Stand-in for the pinch-gesture library's listener (outside library, not served by any registry).
package gesture.pinch.scale.detector;

public interface PinchListener {
	/** What a pinch here would act on; no pinch starts while this is null. */
	Object getDraggableObjectAtPoint();

	/** A pinch has started: a pending long press must not fire. */
	void clearAllowLongPress();

	void onDragStart(PinchGesture gesture);

	/** The span changed; true when the pinch has been acted on (no more calls until the next pinch). */
	boolean onPinch(PinchGesture gesture);
}
