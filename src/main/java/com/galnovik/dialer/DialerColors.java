package com.galnovik.dialer;

/**
 * Colours of the dialer.
 */
public final class DialerColors {
    public static final int search_highlight = R.color.dialer_search_highlight;
    public static final int callLogNameNormal = R.color.dialer_call_log_name_normal;
    public static final int callLogNameMissed = R.color.dialer_call_log_name_missed;
    public static final int letterTileDefault = R.color.dialer_letter_tile_default;
    public static final int letterTileText = R.color.dialer_letter_tile_text;
}
