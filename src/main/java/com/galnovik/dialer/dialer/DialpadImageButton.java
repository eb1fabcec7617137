package com.galnovik.dialer.dialer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * One key of the dial pad. DialerFragment gives all twelve the same click and long-click
 * listeners, which tell the keys apart by id.
 */
public class DialpadImageButton extends ImageButton {

    public DialpadImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
