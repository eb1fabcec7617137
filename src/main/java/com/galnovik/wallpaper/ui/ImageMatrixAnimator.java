package com.galnovik.wallpaper.ui;

/**
 * Moves the image in 0.1 progress steps posted every 20 ms, about ten frames.
 */
final class ImageMatrixAnimator implements Runnable {
	final ViewImageActivity activity;
	private int duration;
	private float endX;
	private float endY;
	private float progress;
	private float scaleX;
	private float scaleY;
	private float startX;
	private float startY;

	public ImageMatrixAnimator(ViewImageActivity viewimageactivity, float f,
			float f1, float f2, float f3) {
		activity = viewimageactivity;
		progress = 0.0F;
		startX = f;
		endX = f1;
		startY = f2;
		endY = f3;
	}

	private void applyTransformation(float f) {
		com.bluefay.b.g.a("applyTransformation interpolatedTime:" + f, new Object[0]);
		float f1 = startX;
		float f2 = startY;
		if (startX != endX)
			f1 = startX + (endX - startX) * f;
		if (startY != endY)
			f2 = startY + (endY - startY) * f;
		activity.imageMatrix.setTranslate(f1, f2);
		// preScale after setTranslate scales the image before offsetting it, so the offset itself
		// is not scaled.
		activity.imageMatrix.preScale(scaleX, scaleY);
		activity.imageView.setImageMatrix(activity.imageMatrix);
		com.bluefay.b.g.a(activity.imageMatrix.toString(), new Object[0]);
	}

	public final void setDuration() {
		duration = 200;
	}

	public final void setScale(float f, float f1) {
		scaleX = f;
		scaleY = f1;
	}

	public final void start() {
		applyTransformation(progress);
		activity.imageView.postDelayed(this, 20L);
	}

	@Override
	public final void run() {
		progress = 0.1F + progress;
		if (progress < 1.0F) {
			applyTransformation(progress);
			activity.imageView.postDelayed(this, 20L);
		} else {
			// Clamp so the accumulated 0.1 float steps end exactly at the target.
			progress = 1.0F;
			applyTransformation(progress);
		}
	}
}
