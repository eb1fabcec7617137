package com.galnovik.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

/**
 * Icon of one application shortcut on the desktop, in the dock or in a folder: the title with the
 * app icon above it. The tag is the ShortcutInfo, and a click goes to the Launcher, which starts
 * the app; long presses and touches go to it too. Badge counts are drawn by CounterTextView; in
 * edit mode a delete bubble is shown.
 */
public class ApplicationIcon extends CounterTextView implements ComponentUpdateListener {
	private boolean editing;

	public ApplicationIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The layout's root view must be an ApplicationIcon.
	 */
	public static ApplicationIcon create(Launcher launcher, int layoutId, ShortcutInfo info) {
		final ApplicationIcon icon = (ApplicationIcon) LayoutInflater.from(launcher).inflate(
				layoutId, null);
		icon.updateItem(info);
		icon.setOnClickListener(launcher);
		// Long presses and edit-mode touches also go to the launcher, wherever the icon is placed.
		icon.setOnLongClickListener(launcher);
		icon.setOnTouchListener(launcher);
		return icon;
	}

	/**
	 * Shows the title and icon of info and makes it the tag.
	 */
	public final void updateItem(ShortcutInfo info) {
		setTag(info);
		setText(info.title);
		setCompoundDrawablesWithIntrinsicBounds(null, info.icon, null, null);
	}

	/**
	 * The new icon is also stored in the ShortcutInfo, so folder previews draw it too.
	 */
	@Override
	public void onIconChanged(ComponentName cn, Drawable d) {
		final ShortcutInfo info = (ShortcutInfo) getTag();
		info.icon = d;
		setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
	}

	@Override
	public void onBadgeChanged(ComponentName cn, int count) {
		setCount(count);
	}

	/**
	 * CellLayout reports its edit mode through this call.
	 */
	@Override
	public void onLoadingChanged(boolean isLoading) {
		editing = isLoading;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (editing) {
			final float radius = 9 * getResources().getDisplayMetrics().density;
			final Drawable icon = getIconDrawable();
			final int iconWidth = icon != null ? icon.getIntrinsicWidth() : 0;
			final float cx = Math.max(radius, (getWidth() - iconWidth) / 2f);
			BubbleDeleteView.drawBubble(canvas, getScrollX() + cx,
					getScrollY() + Math.max(radius, getPaddingTop()), radius);
		}
	}
}
