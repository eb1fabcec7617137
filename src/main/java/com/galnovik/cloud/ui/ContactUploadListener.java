/*
 * Handles ContactsUploadTask results for ContactFragment. The progress dialog is dismissed first.
 * Then, while the fragment is attached, code 1 sets the cloud count, local count and update time
 * from the result map's "size" and "time" entries and shows upload_success. Code -999 runs the
 * same token recovery as the other listeners, and any other code shows upload_failed.
 */
package com.galnovik.cloud.ui;

import android.accounts.Account;
import android.widget.Toast;

import com.galnovik.cloud.CloudStrings;
import com.galnovik.cloud.task.TaskCallback;

import java.util.Map;

final class ContactUploadListener implements TaskCallback {
    final ContactFragment fragment;

    ContactUploadListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onResult(int code, Object result) {
        if (fragment.isAdded()) {
            // progressDialog exists here because both upload starts in this package call
            // showProgressDialog first.
            fragment.progressDialog.dismiss();
        }
        if (fragment.isAdded()) {
            if (code == 1) {
                Map<String, String> contacts = (Map<String, String>) result;
                String count = contacts.get("size");
                String updateTime = contacts.get("time");

                if (fragment.isAdded()) {
                    fragment.cloudPreference.b((CharSequence) fragment.getResources()
                            .getString(CloudStrings.cloud_contact_count, count));

                    // The local row is recomputed together with the cloud row after each
                    // successful upload.
                    fragment.updateLocalCount();

                    // A blank time becomes one space, the same as in ContactSyncListener.
                    if (updateTime.equals(""))
                        fragment.updateTimePreference.b((CharSequence) " ");
                    else
                        fragment.updateTimePreference.b((CharSequence) fragment
                                .getResources().getString(CloudStrings.last_update_time, updateTime));

                    Toast.makeText(
                            fragment.f_4,
                            fragment.getResources().getString(CloudStrings.upload_success),
                            Toast.LENGTH_SHORT).show();
                }

            } else if (code == -999) {
                // Token recovery: a cached token is invalidated and a new one requested, and
                // ContactTokenHandler answers the reply by calling refreshCloudInfo.
                Account acc = fragment.accountManager.getAccount();
                if (acc != null) {
                    fragment.token = fragment.accountManager.getToken(acc);
                    if (fragment.token != null) {
                        fragment.accountManager
                                .invalidateToken(fragment.token);
                        fragment.accountManager.requestToken(acc, fragment.tokenHandler);
                    }
                } else {
                    // Without an account, the add-account flow runs through
                    // ContactAddAccountRetryCallback.
                    fragment.accountManager.addAccount(fragment.addAccountCallback);
                }
            } else {
                if (fragment.isAdded()) {
                    Toast.makeText(fragment.f_4,
                            fragment.getResources().getString(CloudStrings.upload_failed),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
