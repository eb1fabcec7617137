/*
 * Listener that feeds export progress and errors into the running export task. Errors are stored
 * for onPostExecute, and progress is republished as a done/total pair.
 */
package com.galnovik.dialer.contact;

final class VCardExportProgressBridge implements VCardExportListener {
	final VCardExportTask task;

    VCardExportProgressBridge(VCardExportTask task) {
        this.task = task;
    }

    @Override
    public final void onError(int errorResId) {
        // A later error overwrites an earlier one, so only the last error is shown.
        this.task.errorResId = errorResId;
    }

    @Override
    public final void onProgress(int done, int total) {
        this.task.updateProgress(new Integer[]{Integer.valueOf(done), Integer.valueOf(total)});
    }
}
