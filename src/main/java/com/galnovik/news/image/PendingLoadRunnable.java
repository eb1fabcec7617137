package com.galnovik.news.image;

/**
 * Hands the queued views of the image loader to its thread pool.
 */
final class PendingLoadRunnable implements Runnable {
    final ImageLoader loader;

    PendingLoadRunnable(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        loader.resumePendingLoads();
    }
}
