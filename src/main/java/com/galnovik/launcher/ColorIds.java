/*
 * Holds a literal color id and camera_depth, which is taken from R.integer.
 */
package com.galnovik.launcher;

import com.galnovik.os.R;

public final class ColorIds {
	public static final int colorId = 0x7f0c0009;
	public static final int camera_depth = R.integer.camera_depth;
}
