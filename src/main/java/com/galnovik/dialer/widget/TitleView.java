package com.galnovik.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A title with an icon after it; a tap on it goes to its listener while it is enabled.
 */
public class TitleView extends TextView implements View.OnClickListener {
    private TitleViewListener listener;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setTitle(int resId) {
        setText(resId);
    }

    public void setIcon(int resId) {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public void setListener(TitleViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.showPopupMenu(this);
        }
    }
}
