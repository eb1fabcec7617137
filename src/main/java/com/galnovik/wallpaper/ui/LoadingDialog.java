/*
 * A centred dialog, built from a fixed layout and style, that switches between a content panel and
 * an error panel. showContent and showError each make one panel visible and hide the other.
 * setMessage writes text into the message view, by resource id or by string, and does nothing when
 * the layout has no such view. Window focus changes are swallowed by an empty override.
 */
package com.galnovik.wallpaper.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galnovik.wallpaper.LayoutIds;
import com.galnovik.wallpaper.ViewIds;
import com.galnovik.wallpaper.WallpaperResIds;

public final class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		this(context, WallpaperResIds.loadingDialogStyle);
	}

	private LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(LayoutIds.dialogLayout);
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}

	public void showContent() {
		findViewById(ViewIds.contentId).setVisibility(View.VISIBLE);
		findViewById(ViewIds.errorId).setVisibility(View.GONE);
	}

	public void setMessage(int resId) {
		TextView textView = (TextView) findViewById(ViewIds.messageId);
		if (textView != null) {
			textView.setText(resId);
		}
	}

	public void setMessage(String message) {
		TextView textView = (TextView) findViewById(ViewIds.messageId);
		if (textView != null) {
			textView.setText(message);
		}
	}

	public void showError() {
		findViewById(ViewIds.contentId).setVisibility(View.GONE);
		findViewById(ViewIds.errorId).setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		// focus changes are ignored
	}
}
