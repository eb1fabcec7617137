// Stand-in for the pinch-gesture library's gesture state (outside library, not served by any registry): the span between two fingers.
package gesture.pinch.scale.detector;

public class PinchGesture {
	float span;
	private float startSpan;

	PinchGesture(float span) {
		this.span = span;
	}

	/** Takes the current span as the start of the pinch. */
	public void begin() {
		startSpan = span;
	}

	/** Current span / start span: below 1 when the fingers close, 1 before begin(). */
	public float getScale() {
		return startSpan > 0f ? span / startSpan : 1f;
	}
}
