// Stand-in for the bluefay framework's UI helper under its android name (outside library, not served by any registry): view capture, inflate, connectivity, bitmap load, toast.
package com.bluefay.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Utils {
	/** Draws the view into a bitmap of width x height, scaled to fit. */
	public static Bitmap captureView(ImageView view, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if (view.getWidth() > 0 && view.getHeight() > 0)
			canvas.scale((float) width / view.getWidth(), (float) height / view.getHeight());
		view.draw(canvas);
		return bitmap;
	}

	public static View inflate(Context context, int layout, ViewGroup parent) {
		return com.bluefay.a.g.a(context, layout, parent);
	}

	public static boolean isOnline(Context context) {
		return com.bluefay.util.NetworkUtils.isNetworkConnected(context);
	}

	/** The full-size image at uri (URL, content/file URI or path), null on failure. */
	public static Bitmap loadBitmap(Context context, String uri) {
		return com.bluefay.core.AsyncImageLoader.decode(context, uri, 0, 0);
	}

	public static void showToast(int resId) {
		com.bluefay.util.AppHelper.showToast(resId);
	}
}
