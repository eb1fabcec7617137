/*
 * Two-dot page indicator for the screen previews. As a ScreenCallback, it highlights the dot for
 * the selected page and becomes visible only when told there are two pages. The selected dot fades
 * from half to full opacity, and the other dot is drawn at about half alpha.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 屏幕预览指示器
 */
public class ScreenPreviewsIndicator extends LinearLayout implements ScreenCallback {

	private int dotPadding;//间距

	private ImageView firstDot;
	private ImageView secondDot;
	
	public ScreenPreviewsIndicator(Context context) {
		this(context, null);
	}
	
	public ScreenPreviewsIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Stays hidden until onDeleted reports more than one page; ScreenPreviews passes 2 when
		// the screens overflow one page.
		setVisibility(View.INVISIBLE);//隐藏指示器
		
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.attrGroupL);
		dotPadding = a.getDimensionPixelSize(0, 0);
		a.recycle();
		
		//两个点
		firstDot = new ImageView(context);
		firstDot.setImageResource(DrawableIds.indicatorDot);
		firstDot.setPadding(0, 0, dotPadding, 0);
		addView(firstDot);
		secondDot = new ImageView(context);
		secondDot.setImageResource(DrawableIds.indicatorDot);
		secondDot.setPadding(dotPadding, 0, 0, 0);
		addView(secondDot);

		selectDot(0); // 选中第一个
	}

	@Override
	public final void onStart() {}
	
	@Override
	public final void onSelected(int position) {
		selectDot(position);
	}
	
	@Override
	public final void onDeleted(int orientation) {
		if (orientation > 1) {
			setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 淡入
	 * @param imageView
	 */
	private static void fadeInDot(ImageView imageView) {
		// Restores full alpha (255) first, so a dot dimmed earlier to 127 does not stay dim under
		// the animation.
		imageView.setAlpha(255);
		
		Animation fadeIn = new AlphaAnimation(0.5f, 1.0f);
		fadeIn.setDuration(200L);
		imageView.startAnimation(fadeIn);
	}
	
	/**
	 * 选择亮点,第一个和第二个
	 * @param position
	 */
	private void selectDot(int position) {
		// Any position other than 0 selects the second dot.
		if (position == 0) {
			fadeInDot(firstDot);
			secondDot.setAlpha(127);
		} else {
			fadeInDot(secondDot);
			firstDot.setAlpha(127);
		}
	}
	
}
