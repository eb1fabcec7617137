/*
 * Exposes static Java entry points for native image routines in a library loaded when the class
 * initializes. findMaxSide and findMinSide share one native call that differs only by its min
 * flag, while findEdge and fastBlur forward their arguments unchanged.
 */
package com.galnovik.os.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class BlurUtils {

    static {
        System.loadLibrary("geakblur");
    }

    public static int findMaxSide(Bitmap bitmap) {
        return native_find_side(bitmap, false);
    }

    public static int findMinSide(Bitmap bitmap) {
        return native_find_side(bitmap, true);
    }

    public static void findEdge(Bitmap bitmap, Rect rect) {
        native_find_edge(bitmap, rect);
    }

    public static void fastBlur(Bitmap src, Bitmap dst, int radius) {
        native_blur(src, dst, radius);
    }

    public static native int native_find_side(Bitmap bitmap, boolean min);

    public static native void native_find_edge(Bitmap bitmap, Rect rect);

    public static native void native_blur(Bitmap src, Bitmap dst, int radius);
}
