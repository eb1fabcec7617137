/*
 * Background vCard export with a progress dialog. onPreExecute shows a horizontal dialog that
 * cannot be cancelled. doInBackground runs the exporter with a bridge listener that feeds progress
 * and errors back. onPostExecute dismisses the dialog and shows a toast with either the stored
 * error or a success message that includes the returned count.
 */
package com.galnovik.dialer.contact;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galnovik.dialer.AppResources;
import com.galnovik.dialer.setting.DialerSettings;

import java.io.File;

final class VCardExportTask extends AsyncTask {
	private final Context context;
    private final long[] ids;
    private final File exportFile;
    /**
     * Zero means no error. The bridge may set a string resource id here while the export runs, and
     * onPostExecute reads it after the background work ends.
     */
    int errorResId = 0;
    private ProgressDialog progressDialog;
    private final VCardExportListener progressListener = new VCardExportProgressBridge(this);

    public VCardExportTask(Context context, long[] ids, File exportFile) {
        super();
        this.context = context;
        this.ids = ids;
        this.exportFile = exportFile;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The exporter's return value becomes the count shown in the success message.
        return Integer.valueOf(VCardExporter.export(this.context, this.exportFile, this.ids, this.progressListener));
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer count = (Integer) result;
        progressDialog.dismiss();
        if(this.errorResId != 0) {
            Toast.makeText(this.context, this.errorResId, Toast.LENGTH_LONG).show();
        }
        else {
            // Settings are saved only when no error was stored, before the success toast.
            DialerSettings.getInstance().save();
            String content = this.context.getString(AppResources.export_vcard_success, count);
            Toast.makeText(this.context, content, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setMessage(this.context.getString(AppResources.exporting_vcard));
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        Integer[] progress = (Integer[])values;
        int done = progress[0].intValue();
        int total = progress[1].intValue();
        // Each update carries both values, so the dialog's max follows total. For example, done 3
        // and total 10 set progress 3 and max 10.
        this.progressDialog.setProgress(done);
        this.progressDialog.setMax(total);
    }

    // Lets the export listener publish progress from outside this task.
    final void updateProgress(Integer[] values) {
        // publishProgress hands the values to onProgressUpdate on the main thread, so the bridge
        // can call this from the worker thread.
        publishProgress(values);
    }
}
