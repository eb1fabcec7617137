/*
 * Animates a translation of ViewImageActivity's image by rewriting its shared imageMatrix. start
 * draws the first frame and reposts this Runnable on the image view every 20 ms, and each run adds
 * 0.1 to progress until it reaches 1. setScale must be called before start, because the scale
 * fields default to 0 and are applied on every frame.
 */
package com.galnovik.wallpaper.ui;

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

	public ImageMatrixAnimator(ViewImageActivity viewimageactivity, float startX,
			float endX, float startY, float endY) {
		activity = viewimageactivity;
		progress = 0.0F;
		this.startX = startX;
		this.endX = endX;
		this.startY = startY;
		this.endY = endY;
	}

	private void applyTransformation(float interpolatedTime) {
		com.bluefay.b.g.a("applyTransformation interpolatedTime:" + interpolatedTime, new Object[0]);
		float x = startX;
		float y = startY;
		if (startX != endX)
			x = startX + (endX - startX) * interpolatedTime;
		if (startY != endY)
			y = startY + (endY - startY) * interpolatedTime;
		activity.imageMatrix.setTranslate(x, y);
		// Calling preScale after setTranslate scales the image first and then moves it, so the
		// offset itself is not scaled.
		activity.imageMatrix.preScale(scaleX, scaleY);
		activity.imageView.setImageMatrix(activity.imageMatrix);
		com.bluefay.b.g.a(activity.imageMatrix.toString(), new Object[0]);
	}

	public final void setDuration() {
		duration = 200;
	}

	public final void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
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
			progress = 1.0F;
			applyTransformation(progress);
		}
	}
}
