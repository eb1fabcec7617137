package com.galnovik.dialer;

/**
 * Strings of the number marking panel.
 */
public final class DialerStrings {
    public static final int customLabelTitle = R.string.recognition_custom_title;
    public static final int recognitionTitle = R.string.recognition_title;
}
