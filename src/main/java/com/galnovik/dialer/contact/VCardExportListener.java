package com.galnovik.dialer.contact;

/**
 * Hears how an export goes.
 */
interface VCardExportListener {

    /**
     * resId is the text that says what went wrong.
     */
    void onError(int resId);

    void onProgress(int done, int total);
}
