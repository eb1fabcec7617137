package com.galnovik.news.fetch;

/**
 * Hands the queued images of the preloader to its thread pool.
 */
final class PendingImageRunnable implements Runnable {
    final WebImagePreloader owner;

    PendingImageRunnable(WebImagePreloader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.flushPending();
    }
}
