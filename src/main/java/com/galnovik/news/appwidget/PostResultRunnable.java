package com.galnovik.news.appwidget;

/**
 * Ends the fetch on the widget a moment after its result was shown.
 */
final class PostResultRunnable implements Runnable {
    final ServiceResultCallback callback;

    PostResultRunnable(ServiceResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.widget.onFinishFetch();
    }
}
