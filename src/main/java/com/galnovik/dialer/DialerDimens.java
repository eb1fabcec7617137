package com.galnovik.dialer;

/**
 * The letter avatar's text size as a fraction of the tile.
 */
public final class DialerDimens {
    public static final int letterToTileRatio = R.fraction.dialer_letter_to_tile_ratio;
}
