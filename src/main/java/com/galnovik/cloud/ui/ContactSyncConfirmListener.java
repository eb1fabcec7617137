/*
 * Click handler passed with the empty-contacts prompt in ContactFragment; it starts the same
 * upload that a click with contacts present would start.
 */
package com.galnovik.cloud.ui;

import android.content.DialogInterface;

import com.galnovik.cloud.CloudStrings;
import com.galnovik.cloud.data.ContactSnapshot;
import com.galnovik.cloud.task.ContactsUploadTask;

final class ContactSyncConfirmListener implements DialogInterface.OnClickListener {
    final ContactFragment fragment;

    ContactSyncConfirmListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // dialog and which are ignored, so any button given this listener shows the uploading
        // dialog and uploads, with the result going to uploadListener.
        fragment.showProgressDialog(fragment.getResources().getString(
                CloudStrings.uploading));
        String url = com.galnovik.cloud.api.ContactUrls.uploadUrl(fragment.token, ContactSnapshot
                .getCount(fragment.f_4));

        new ContactsUploadTask(fragment.uploadListener, fragment.f_4).execute(new String[]{url});
    }
}
