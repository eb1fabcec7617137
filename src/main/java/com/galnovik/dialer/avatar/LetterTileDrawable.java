/*
 * Draws a circular contact avatar: a colored disc, then either one or two letters from the display
 * name or, when no name is set, a placeholder bitmap chosen by contact type. The palette, colors,
 * text ratio, bitmaps, text paint and letter buffer are static, so every instance shares them, and
 * the first constructor call loads them. Callers set contact, type, scale and offset, and draw
 * reads them. draw takes the disc color from getColor and then centers either the measured text or
 * a scaled square bitmap in the bounds.
 */
package com.galnovik.dialer.avatar;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.galnovik.dialer.DialerArrays;
import com.galnovik.dialer.DialerColors;
import com.galnovik.dialer.DialerDimens;
import com.galnovik.dialer.DialerIcons;

import junit.framework.Assert;

public final class LetterTileDrawable extends Drawable {
    /**
     * Palette for named contacts; getColor only ever reads indexes 0 to 3 of it.
     */
    private static TypedArray avatarColors;
    private static int defaultColor;
    private static Bitmap defaultBitmap;
    private static Bitmap groupBitmap;
    private static Bitmap businessBitmap;
    private static int textColor;
    private static float textSizeRatio;
    private static final Paint textPaint = new Paint();
    private static final Rect textBounds = new Rect();
    /**
     * Shared buffer for the letters to draw; the count in draw says how many slots are valid, so a
     * stale letters[1] is ignored when count is 1.
     */
    private static final char[]letters = new char[2];
    private String displayName;
    private String lookupKey;
    /**
     * 1 selects the default bitmap, 2 the group bitmap and 3 the business bitmap; any other value
     * falls back to the default one, and 3 also forces the default color.
     */
    private int type = 1;
    /**
     * Multiplies both the text size and the side of the placeholder square.
     */
    private float scale = 1f;
    /**
     * Vertical shift of the placeholder bitmap as a fraction of the bounds height; the letter path
     * ignores it.
     */
    private float offset = 0;
    /**
     * Per-instance paint that holds this drawable's alpha and color filter.
     */
    private final Paint bitmapPaint = new Paint();

    public LetterTileDrawable(Resources resources) {
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        // One-time static setup keyed on avatarColors being null, so the Resources passed to later
        // constructors are not read.
        if (avatarColors == null) {
            avatarColors = resources.obtainTypedArray(DialerArrays.letterTileColors);
            defaultColor = resources.getColor(DialerColors.letterTileDefault);
            textColor = resources.getColor(DialerColors.letterTileText);
            textSizeRatio = resources.getFraction(DialerDimens.letterToTileRatio, 1, 1);

            defaultBitmap = BitmapFactory.decodeResource(resources, DialerIcons.defaultAvatar);
            groupBitmap = BitmapFactory.decodeResource(resources, DialerIcons.groupAvatar);
            businessBitmap = BitmapFactory.decodeResource(resources, DialerIcons.businessAvatar);

            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setAntiAlias(true);
        }
    }

    /**
     * True for any char above 127, because casting to the signed byte changes its value: 'A' (65)
     * casts to 65 and gives false, while a char of 233 casts to -23 and gives true.
     */
    private static boolean isNonLatin(char c) {
        return (byte)c != c;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setContact(String displayName, String lookupKey) {
        this.displayName = displayName;
        this.lookupKey = lookupKey;
    }

    public final void setOffset(float offset) {
        // Fails through junit's Assert when offset lies outside -0.5 to 0.5.
        Assert.assertTrue(offset >= -0.5f && offset <= 0.5f);
        this.offset = offset;
    }

    @Override
    public final void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        // Nothing is drawn while hidden or with zero-size bounds.
        if(!isVisible() || bounds.isEmpty()) {
            return;
        }
        final Paint pt = textPaint;
        // setColor replaces the whole ARGB value, so the drawable's alpha from bitmapPaint is
        // applied afterwards to fade the disc.
        pt.setColor(getColor(lookupKey, displayName, type));
        pt.setAlpha(bitmapPaint.getAlpha());
        int width = getBounds().width();
        // The radius is half the width, centered in the bounds.
        canvas.drawCircle(width / 2f, getBounds().height() / 2f, width / 2f, pt);
        if(displayName != null) {
            int count = 1;
            if(isNonLatin(displayName.charAt(0))) {
                // take the last non-Latin character, falling back to the first one
                char[] temp = letters;
                final String display = displayName;
                int i = display.length() - 1;
                for (; i >= 0; i--) {
                    char c = displayName.charAt(i);
                    if (isNonLatin(c)) {
                        temp[0] = c;
                        break;
                    }
                }
                if (i < 0) {
                    temp[0] = display.charAt(0);
                }
            } else {
                // Latin names show the first letter upper-cased plus the second as it stands:
                // "john" gives "Jo" with count 2, and "a" gives "A" with count 1.
                letters[0] = Character.toUpperCase(displayName.charAt(0));
                if (displayName.length() > 1) {
                    letters[1] = displayName.charAt(1);
                    ++count;
                }
            }
            final int minDimension = Math.min(getBounds().width(), getBounds().height());
            // For example, 100x80 bounds with scale 1 and a ratio of 0.5 give a text size of 80 *
            // 0.5 = 40.
            pt.setTextSize(minDimension * (scale * textSizeRatio));
            // Only the valid letters are measured, so textBounds holds the height of the glyphs
            // that are actually drawn.
            pt.getTextBounds(letters, 0, count, textBounds);
            pt.setColor(textColor);
            final Rect b = getBounds();
            final float x = b.width() / 2f;
            // Sets a baseline that centers the measured glyph height, raised by 2px: with a height
            // of 100 and a text height of 40 it is 30 + 40 - 2 = 68.
            final float y = (float)(b.height() - textBounds.height()) / 2f + textBounds.height() - 2f;
            canvas.drawText(letters, 0, count, x, y, pt);
        } else {
            final Bitmap bm;
            switch (type) {
                case 1:
                default:
                    bm = defaultBitmap;
                    break;
                case 2:
                    bm = groupBitmap;
                    break;
                case 3:
                    bm = businessBitmap;
                    break;
            }
            final int w = bm.getWidth();
            final int h = bm.getHeight();
            final Rect r = copyBounds();
            // For example, 100x80 bounds at scale 1 give halfSize 40, so an 80x80 square centered
            // in the bounds; an offset of 0.25 moves it down by 0.25 * 80 = 20px.
            final int halfSize = (int) (scale * Math.min(r.width(), r.height()) / 2f);
            r.set(r.centerX() - halfSize, (int)(r.centerY() - halfSize + offset * r.height()),
                    r.centerX() + halfSize, (int)(halfSize + r.centerY() + offset * r.height()));
            // textBounds is reused here as the source rect, so the whole bitmap is scaled into r.
            textBounds.set(0, 0, w, h);
            canvas.drawBitmap(bm, textBounds, r, bitmapPaint);
        }
    }

    /**
     * Returns the default color unless there is a lookup key, the type is not 3 and the name is
     * non-empty; in that case the name's hash picks one of the first four palette entries.
     */
    private int getColor(String key, String displayName, int contactType) {
        int result = defaultColor;
        if(!TextUtils.isEmpty(key) && contactType != 3) {
            if (TextUtils.isEmpty(displayName)) {
                result = defaultColor;
            } else {
                // Math.abs(Integer.MIN_VALUE) stays negative, but MIN_VALUE % 4 is 0, so the index
                // still lies within 0 to 3.
                final int tile = Math.abs(displayName.hashCode()) % 4;
                result = avatarColors.getColor(tile, defaultColor);
            }
        }

        return result;
    }

    @Override
    public final int getOpacity() {
        // The disc leaves the corners of the bounds unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public final void setAlpha(int alpha) {
        // Applies to the bitmap directly; draw copies it onto the disc paint.
        bitmapPaint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        // Only bitmapPaint receives the filter, so it affects the placeholder bitmap but not the
        // disc or the letters.
        bitmapPaint.setColorFilter(cf);
    }
}
