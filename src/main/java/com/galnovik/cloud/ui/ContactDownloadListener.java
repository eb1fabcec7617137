/*
 * Receives the outcome of ContactsDownloadTask for ContactFragment. Code 1 means success, -999
 * means the server rejected the token, and any other value is a failure. The progress dialog shown
 * when the download began is dismissed first. Then, while the fragment is still attached, the
 * handler refreshes the local count and shows a toast, or it starts the token recovery path.
 */
package com.galnovik.cloud.ui;

import android.accounts.Account;
import android.widget.Toast;

import com.galnovik.cloud.CloudStrings;
import com.galnovik.cloud.task.TaskCallback;

final class ContactDownloadListener implements TaskCallback {
    final ContactFragment fragment;

    ContactDownloadListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(int code, Object result) {
        // isAdded guards each use of the fragment, because the task can finish after the fragment
        // is detached; progressDialog was created by showProgressDialog before the download
        // started.
        if (fragment.isAdded()) {
            fragment.progressDialog.dismiss();
        }
        if (fragment.isAdded()) {
            if (code == 1) {
                // A download changes the contacts on the device, so the local count row is
                // recomputed.
                fragment.updateLocalCount();

                if (fragment.isAdded()) {
                    Toast.makeText(
                            fragment.f_4,
                            fragment.getResources().getString(CloudStrings.download_success),
                            Toast.LENGTH_SHORT).show();
                }

            } else if (code == -999) {
                // Token recovery: with an account, the cached token is invalidated and a new one
                // is requested, and the reply goes to tokenHandler; without an account, the
                // add-account flow runs instead. When no token is cached, nothing more is
                // requested here.
                Account acc = fragment.accountManager.getAccount();
                if (acc != null) {
                    fragment.token = fragment.accountManager.getToken(acc);
                    if (fragment.token != null) {
                        fragment.accountManager
                                .invalidateToken(fragment.token);
                        fragment.accountManager.requestToken(acc, fragment.tokenHandler);
                    }
                } else {
                    fragment.accountManager.addAccount(fragment.addAccountCallback);
                }
            } else {
                if (fragment.isAdded()) {
                    Toast.makeText(fragment.f_4,
                            fragment.getResources().getString(CloudStrings.download_failed),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
