package com.galnovik.dialer.dialer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * One key of the dial pad (and the pad's call, keypad and delete buttons). DialerFragment gives
 * all twelve keys the same click and long-click listeners, which tell the keys apart by id. The
 * art is a plain placeholder, so the button writes its content description on it. The other
 * placeholder image buttons (the messages' compose bar, the weather's refresh) use it for that too.
 */
public class DialpadImageButton extends ImageButton {

    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DialpadImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        label.setColor(Color.rgb(33, 33, 33));
        label.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence text = getContentDescription();
        if (text != null) {
            label.setTextSize(22 * getResources().getDisplayMetrics().scaledDensity);
            float width = label.measureText(text.toString());
            if (width > getWidth() * 0.9f)
                label.setTextSize(label.getTextSize() * getWidth() * 0.9f / width);
            float y = getHeight() / 2f - (label.descent() + label.ascent()) / 2f;
            canvas.drawText(text.toString(), getWidth() / 2f, y, label);
        }
    }
}
