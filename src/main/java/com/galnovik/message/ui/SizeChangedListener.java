package com.galnovik.message.ui;

/**
 * Hears the size changes of a HeightChangedLinearLayout.
 */
interface SizeChangedListener {
	void onSizeChanged(int w, int h, int oldw, int oldh);
}
