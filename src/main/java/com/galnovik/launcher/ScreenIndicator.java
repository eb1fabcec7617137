/*
 * Shows one dot per screen in a centered row: dots before an index are filled, the dot at it is
 * drawn as current and later ones are empty, and the selected dot is highlighted. setCounts
 * rebuilds the child image views, setSelectedIndex only restyles them, and onLayout places them.
 * Whether dots use state-list resources with the selected state or fixed bitmaps with alpha is
 * decided once, from the empty indicator drawable.
 */
package com.galnovik.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

public class ScreenIndicator extends ViewGroup {

	private int count, activeCount, selectedIndex;
	private Bitmap filledBitmap, currentBitmap, emptyBitmap;

	private boolean useStateDrawables = false;

	private int filledRes = Drawables.indicatorFilled;
	private int currentRes = Drawables.indicatorCurrent;
	private int emptyRes = Drawables.indicatorEmpty;

	public ScreenIndicator(Context context) {
		super(context);
		loadBitmaps();
	}

	public ScreenIndicator(Context context, AttributeSet set) {
		super(context, set);
		loadBitmaps();
	}

	/**
	 * A state-list drawable is not a BitmapDrawable, so in that case the plain variants supply the
	 * bitmaps; these are still needed because onLayout sizes every dot from currentBitmap.
	 */
	private void loadBitmaps() {
		Resources res = getResources();
		useStateDrawables = res.getDrawable(Drawables.indicatorEmpty) instanceof StateListDrawable;
		if (useStateDrawables) {
			filledBitmap = ((BitmapDrawable) res.getDrawable(Drawables.indicatorFilledPlain))
					.getBitmap();
			currentBitmap = ((BitmapDrawable) res.getDrawable(Drawables.indicatorCurrentPlain))
					.getBitmap();
			emptyBitmap = ((BitmapDrawable) res.getDrawable(Drawables.indicatorEmptyPlain))
					.getBitmap();
		} else {
			filledBitmap = ((BitmapDrawable) res.getDrawable(Drawables.indicatorFilled))
					.getBitmap();
			currentBitmap = ((BitmapDrawable) res.getDrawable(Drawables.indicatorCurrent))
					.getBitmap();
			emptyBitmap = ((BitmapDrawable) res.getDrawable(Drawables.indicatorEmpty))
					.getBitmap();
		}
	}

	/**
	 * In bitmap mode the selected dot is fully opaque and fades in from half to full over 200 ms,
	 * while the others stay at alpha 127; in state mode only the selected flag changes.
	 */
	private void updateSelection() {
		for (int i = 0; i < getChildCount(); i++) {
			ImageView indicator = (ImageView) getChildAt(i);
			if (i == selectedIndex) {
				if (useStateDrawables) {
					indicator.setSelected(true);
				} else {
					indicator.setAlpha(255);
					AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
					animation.setDuration(200L);
					indicator.startAnimation(animation);
				}
			} else {
				if (useStateDrawables) {
					indicator.setSelected(false);
				} else {
					indicator.setAlpha(127);
				}
			}
		}
	}

	/**
	 * Does nothing when the index is unchanged, so the fade does not replay for the same index.
	 */
	public final void setSelectedIndex(int index) {
		if (index != selectedIndex) {
			selectedIndex = index;
			updateSelection();
		}
	}

	/**
	 * Rebuilds only when either value changes. With counts 4 and currentIdx 1 the dots are filled,
	 * current, empty and empty, and the selection is reapplied because the children are new.
	 */
	public final void setCounts(int counts, int currentIdx) {
		if (counts != count || currentIdx != activeCount) {
			count = counts;
			activeCount = currentIdx;
			detachAllViewsFromParent();
			for (int i = 0; i < count; i++) {
				ImageView indicator = new ImageView(getContext());
				if (useStateDrawables) {
					indicator.setImageResource(i < activeCount ? filledRes
							: (i == activeCount ? currentRes : emptyRes));
				} else {
					indicator.setImageBitmap(Bitmap.createBitmap(i < activeCount ? filledBitmap
							: (i == activeCount ? currentBitmap : emptyBitmap)));
				}
				LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				indicator.setLayoutParams(lp);
				addViewInLayout(indicator, getChildCount(), lp, true);
			}
			requestLayout();
			updateSelection();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (count <= 0) {
			return;
		}
		// Every dot takes the current bitmap's size with a gap of seven eighths of its width, and
		// the row is centered: a width of 16 and 3 dots give gaps of 14 and a row 76 pixels wide.
		int cur_bmp_w = currentBitmap.getWidth();
		int cur_bmp_h = currentBitmap.getHeight();
		int padding = (cur_bmp_w * 7) / 8;
		int total_width = count * cur_bmp_w + (count - 1) * padding;
		int start_x = (getWidth() - total_width) / 2;
		int start_y = (getHeight() - cur_bmp_h) / 2;
		for (int i = 0; i < getChildCount(); i++) {
			ImageView image = (ImageView) getChildAt(i);
			// Each child is measured to exactly the dot size before it is placed.
			image.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cur_bmp_w, MeasureSpec.EXACTLY), 0, cur_bmp_w),
					getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cur_bmp_h, MeasureSpec.EXACTLY), 0, cur_bmp_h));
			int l = start_x + i * (cur_bmp_w + padding);
			image.layout(l, start_y, l + cur_bmp_w, start_y + cur_bmp_h);
		}
	}

}
