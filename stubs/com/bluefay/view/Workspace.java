// Stand-in for the bluefay framework's paged workspace view (outside library, not served by any registry): shows one of its adapter's pages at a time.
package com.bluefay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class Workspace extends FrameLayout {
	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Makes the adapter's views the pages. */
	public void a(Adapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}

	/** Shows the page with that index. */
	public void a(int page) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i == page ? View.VISIBLE : View.GONE);
		}
	}
}
