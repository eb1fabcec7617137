package com.galnovik.launcher;

/**
 * Callbacks for the workspace's screen count and scroll position.
 */
interface OnItemMoveListener {
    void onScreenCountChanged(int screenCount);

    void onScrolled(int width, int scrollX);
}
