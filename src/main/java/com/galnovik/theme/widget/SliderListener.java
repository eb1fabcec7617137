package com.galnovik.theme.widget;

/**
 * Told where the slider thumb stands, as a fraction from -1 to 1 of its way from the center;
 * released is true when the thumb is let go and springs back.
 */
public interface SliderListener {
    void onSliderChanged(float fraction, boolean released);
}
