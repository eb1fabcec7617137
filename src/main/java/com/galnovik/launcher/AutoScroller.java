/*
 * Contract for something that can start, stop and report automatic scrolling.
 */
package com.galnovik.launcher;

public interface AutoScroller {
    boolean canScroll();

    boolean isScrolling();

    void start();

    void stop();
}
