/*
 * Confirmation button handler that starts a background vCard export of the given contact ids into
 * the given file, using the fragment's activity as context.
 */
package com.galnovik.dialer.contact;

import android.content.DialogInterface;

import java.io.File;

final class ExportVCardConfirmListener implements DialogInterface.OnClickListener {
	final ContactExportVCardFragment fragment;
	final long[] ids;
    final File file;

    ExportVCardConfirmListener(ContactExportVCardFragment fragment, long[] ids, File file) {
        this.fragment = fragment;
        this.ids = ids;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A new task is built on every click, because an AsyncTask can be executed only once.
        new VCardExportTask(this.fragment.activity, this.ids, this.file).execute(new Void[0]);
    }
}
