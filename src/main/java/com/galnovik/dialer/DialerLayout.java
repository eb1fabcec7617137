package com.galnovik.dialer;

/**
 * Layouts of the number marking panel.
 */
public final class DialerLayout {
    public static final int recognitionActivity = R.layout.dialer_recognition;
    public static final int customLabelInput = R.layout.dialer_custom_label;
}
