package com.galnovik.dialer.widget;

public interface TitleViewListener {

    /**
     * The title was tapped.
     */
    void showPopupMenu(TitleView view);
}
