package com.galnovik.dialer;

/**
 * Arrays of the dialer: the three hint rows of an empty search, and the avatar tile colours.
 */
public final class DialerArrays {
    public static final int empty_entries = R.array.dialer_empty_entries;
    public static final int letterTileColors = R.array.dialer_letter_tile_colors;
}
