package com.galnovik.launcher;

/**
 * Callbacks for removing one item and for swapping two items.
 */
interface OnItemMoveListener {
    void onRemove(int screenCount);

    void onSwap(int width, int scrollX);
}
