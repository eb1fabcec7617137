/*
 * Lets a subclass implement only onAnimationEnd: the start and repeat callbacks are empty, so only
 * the end callback is left abstract.
 */
package com.galnovik.launcher;

import android.view.animation.Animation;

/**
 * 
 * 方便Animation.AnimationListener
 */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {
	
	@Override
	public void onAnimationStart(Animation anim) {}
	
	@Override
	public void onAnimationRepeat(Animation anim) {}
	
}
