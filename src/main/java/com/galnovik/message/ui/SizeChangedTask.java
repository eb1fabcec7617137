package com.galnovik.message.ui;

/**
 * Tells the layout's listener about a size change.
 */
final class SizeChangedTask implements Runnable {
	private final HeightChangedLinearLayout layout;
	private final int w;
	private final int h;
	private final int oldw;
	private final int oldh;

	SizeChangedTask(HeightChangedLinearLayout layout, int w, int h, int oldw, int oldh) {
		this.layout = layout;
		this.w = w;
		this.h = h;
		this.oldw = oldw;
		this.oldh = oldh;
	}

	@Override
	public void run() {
		SizeChangedListener listener = layout.sizeListener;
		if (listener != null) {
			listener.onSizeChanged(w, h, oldw, oldh);
		}
	}
}
