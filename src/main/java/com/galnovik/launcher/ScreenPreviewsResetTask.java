package com.galnovik.launcher;

/**
 * Sets scrollState to 1, rebuilds the previews and clears the background.
 */
final class ScreenPreviewsResetTask implements Runnable {
    final ScreenPreviews screen;

    ScreenPreviewsResetTask(ScreenPreviews host) {
        screen = host;
    }

    @Override
    public final void run() {
        screen.scrollState = 1;
        screen.populatePreviews();
        screen.setBackgroundColor(ScreenPreviews.sTransparentColor);
    }
}
