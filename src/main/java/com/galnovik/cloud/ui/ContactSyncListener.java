/*
 * Applies ContactFetchTask results to ContactFragment's cloud rows. Code 1 carries a map whose
 * "size" and "time" entries become the cloud count and last-update text. Code -999 invalidates the
 * rejected token and requests a new one, or starts adding an account when none exists. Any other
 * code sets a count of 0 and a blank time. Nothing runs once the fragment is detached.
 */
package com.galnovik.cloud.ui;

import android.accounts.Account;

import com.galnovik.cloud.CloudStrings;
import com.galnovik.cloud.task.TaskCallback;

import java.util.Map;

final class ContactSyncListener implements TaskCallback {
    final ContactFragment fragment;

    ContactSyncListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onResult(int code, Object result) {
        if (fragment.isAdded()) {
            if (code == 1) {
                // The map comes from ContactFetchTask; this listener reads only its "size" and
                // "time" entries.
                Map<String, String> contacts = (Map<String, String>) result;
                String count = contacts.get("size");
                String updateTime = contacts.get("time");

                if (fragment.isAdded()) {
                    fragment.cloudPreference.b(
                            (CharSequence) fragment.getResources()
                                    .getString(
                                            CloudStrings.cloud_contact_count,
                                            count));

                    // An empty time becomes a single space instead of the last_update_time text,
                    // so no empty value is formatted into that sentence.
                    if (updateTime.equals(""))
                        fragment.updateTimePreference.b((CharSequence) " ");
                    else
                        fragment.updateTimePreference.b((CharSequence) fragment
                                .getResources().getString(
                                        CloudStrings.last_update_time,
                                        updateTime));
                }

            } else if (code == -999) {
                // the server rejected the token: drop it and ask for a new one
                Account acc = fragment.accountManager.getAccount();
                // The token is read again from the account manager rather than from the field, so
                // the value invalidated is the one currently cached.
                if (acc != null) {
                    fragment.token = fragment.accountManager.getToken(acc);
                    if (fragment.token != null) {
                        fragment.accountManager
                                .invalidateToken(fragment.token);
                        // ContactTokenHandler receives the reply and calls refreshCloudInfo, which
                        // starts a new fetch with the new token.
                        fragment.accountManager.requestToken(acc, fragment.tokenHandler);
                    }
                } else {
                    fragment.accountManager.addAccount(fragment.addAccountCallback);
                }
            } else {
                if (fragment.isAdded()) {
                    // Failure sets a count of 0, as the offline branch of refreshCloudInfo does,
                    // and also blanks the time.
                    fragment.cloudPreference.b((CharSequence) fragment.getResources().getString(
                            CloudStrings.cloud_contact_count, 0));
                    fragment.updateTimePreference.b((CharSequence) " ");
                }
            }
        }
    }
}
