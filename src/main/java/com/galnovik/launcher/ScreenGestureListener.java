/*
 * Handles touch gestures on a ScreenPreviews strip by reading and changing its fields directly.
 * Horizontal flings and scrolls move between preview pages, but only when screenCount exceeds
 * pagesPerScreen. A long press on a preview hands it to previewListener for dragging and hides it.
 * A single tap highlights the tapped preview, makes it the current screen and snaps the workspace
 * to it.
 */
package com.galnovik.launcher;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class ScreenGestureListener extends GestureDetector.SimpleOnGestureListener {

    final ScreenPreviews screen;

    private ScreenGestureListener(ScreenPreviews preview) {
        super();
        screen = preview;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    ScreenGestureListener(ScreenPreviews preview, byte b) {
        this(preview);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean handled = false;
        // A fling counts only when its horizontal speed is at least minFlingVelocity. A positive
        // velocityX goes back one page unless the strip is already on page 0.
        if (screen.screenCount > screen.pagesPerScreen && Math.abs(velocityX) >= screen.minFlingVelocity) {
            if (velocityX > 0.0F && screen.currentPage > 0) {
                screen.scrollToPage(screen.currentPage - 1);
                handled = true;
            } else if (velocityX < 0.0F && screen.currentPage <= 0) {
                screen.scrollToPage(screen.currentPage + 1);
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        View view = screen.findPreviewAt(e.getX(), e.getY());
        if (view != null) {

            PreviewImageView previewImageView = (PreviewImageView) view;
            if (!previewImageView.isReady()) {
                screen.previewListener.startDrag(previewImageView, view, view.getTag());
                // The original preview view is hidden once the drag has started.
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

   @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
       boolean handled = false;
       if (screen.screenCount > screen.pagesPerScreen && (distanceX > 0.0F && screen.currentPage <= 0 || distanceX < 0.0F && screen.getScrollX() > 0)) {
           // Only the horizontal distance is applied; distanceY is ignored.
           screen.scrollBy((int) distanceX, 0);
           handled = true;
       }

        return handled;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // The hit view is cast to PreviewImageView, so findPreviewAt must return only preview
        // views or null.
        PreviewImageView previewImageView = (PreviewImageView) screen.findPreviewAt(e.getX(), e.getY());

        boolean handled;
        if (previewImageView != null) {
            // The previously selected preview, if there is one, loses its highlight and is redrawn
            // before the tapped one gains it.
            if (screen.selectedPreview != null) {
                screen.selectedPreview.setHighlight(false);
                screen.selectedPreview.drawPreview();
            }

            previewImageView.setHighlight(true);
            previewImageView.drawPreview();
            // The tapped preview's child index is taken as the screen number. The workspace snaps
            // only when that number differs from its current screen: tapping the third preview
            // while on screen 0 snaps to screen 2.
            screen.currentScreen = screen.indexOfChild(previewImageView);
            if (screen.currentScreen != screen.workspace.getCurrentScreen()) {
                screen.workspace.snapToScreen( screen.currentScreen);
            }

            screen.animatePreviewLayout();
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }
}
