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
        // The previews added before the opening animation are replaced, not added to.
        screen.removeAllViews();
        screen.populatePreviews();
        screen.setBackgroundColor(ScreenPreviews.sTransparentColor);
    }
}
