package com.galnovik.launcher;

/**
 * Callbacks for removing one item and for swapping two items.
 */
interface OnItemMoveListener {
    void onRemove(int i);

    void onSwap(int i, int i2);
}
