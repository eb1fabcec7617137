/*
 * Preference screen that shows local and cloud contact counts and starts upload or download of the
 * address book. Each onResume calls b(false) on the upload and download rows, finds the account
 * and its token, and then either fetches cloud info at once or waits for the token through
 * ContactTokenHandler; refreshCloudInfo later calls b(true) on both rows. The helper classes in
 * this package keep a reference to the fragment and read or write its package-private token,
 * accountManager, progressDialog and preference fields, so these fields are the state shared
 * between the screen and its callbacks.
 */
package com.galnovik.cloud.ui;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.Toast;

import bluefay.preference.Preference;
import bluefay.preference.PreferenceScreen;

import com.bluefay.preference.PSPreferenceFragment;
import com.galnovik.cloud.CloudStrings;
import com.galnovik.cloud.CloudTitles;
import com.galnovik.cloud.data.ContactSnapshot;
import com.galnovik.cloud.task.ContactsDownloadTask;
import com.galnovik.cloud.task.ContactsUploadTask;
import com.galnovik.cloud.task.TaskCallback;
import com.galnovik.cloud.util.CloudUtils;
import com.galnovik.os.account.AccountHelper;

public class ContactFragment extends PSPreferenceFragment {
    /**
     * Access token appended to each request URL; it is replaced in onResume, in
     * ContactTokenHandler and in the -999 branches of the listeners.
     */
    String token;
    /**
     * Created on first use and then reused, so showProgressDialog never holds more than one dialog
     * object per fragment.
     */
    ProgressDialog progressDialog;

    AccountHelper accountManager;

    /**
     * Receives ContactFetchTask results and fills the cloud count and update time rows.
     */
    TaskCallback contactListener = new ContactSyncListener(this);
    AccountManagerCallback tokenCallback = new ContactLoginCallback(this);

    private AccountManagerCallback accountCallback = new ContactAddAccountCallback(this);

    /**
     * Receives the requestToken reply as a message with what 1 and a "token" string.
     */
    Handler tokenHandler = new ContactTokenHandler(this);
    /**
     * Used by onResume and by the token-rejection branches when no account exists.
     */
    AccountManagerCallback addAccountCallback = new ContactAddAccountRetryCallback(this);

    TaskCallback uploadListener = new ContactUploadListener(this);

    private TaskCallback downloadListener = new ContactDownloadListener(this);

    Preference cloudPreference;
    Preference updateTimePreference;

    private Preference localPreference;
    private Preference uploadPreference;
    private Preference downloadPreference;

    /**
     * Callers are click handlers and task listeners, so it runs on the UI thread as the dialog
     * requires.
     */
    void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(f_4);
        }
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Formats the ContactSnapshot count with local_contact_count and passes it to the local row's
     * b. It is skipped when the fragment is detached, because getResources then throws.
     */
    final void updateLocalCount() {
        if (isAdded()) {
            int size = ContactSnapshot.getCount(f_4);
            localPreference.b((CharSequence) getResources().getString(
                    CloudStrings.local_contact_count, size));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before onResume and before any listener runs, since all of them reach the
        // account through this field.
        accountManager = new AccountHelper(f_4);

        b(CloudTitles.contact_preferences);

        uploadPreference = b((CharSequence) "contact_upload");
        downloadPreference = b((CharSequence) "contact_download");
        localPreference = b((CharSequence) "contact_local");
        cloudPreference = b((CharSequence) "contact_cloud");
        updateTimePreference = b((CharSequence) "update_time");

        a((CharSequence) getResources().getString(CloudStrings.contact_title));
    }

    /**
     * Calls b(true) on both action rows, undoing the b(false) from onResume. Online, it starts a
     * fetch whose result goes to contactListener; offline, it formats a cloud count of 0.
     */
    final void refreshCloudInfo() {
        downloadPreference.b(true);
        uploadPreference.b(true);
        if (CloudUtils.isNetworkAvailable(f_4)) {
            String url = "https://cloud.sync.example/Api/TempAddressBookAction?method=get_size_time_db&access_token="
                    + token;
            new ContactFetchTask(this).execute(new String[]{url});
        } else {
            if (isAdded()) {
                cloudPreference.b((CharSequence) getResources().getString(
                        CloudStrings.cloud_contact_count, 0));
            }
        }
    }

    /**
     * Compares the given preference by identity with the upload and download rows. Any other
     * preference goes straight to the superclass call, which every path reaches.
     */
    @Override
    public final boolean a(PreferenceScreen preferenceScreen,
            Preference preference) {
        if (preference == uploadPreference) {
            if (CloudUtils.isNetworkAvailable(f_4)) {
                // With zero local contacts, the empty_contacts title and message go to a together
                // with ContactSyncConfirmListener, which starts the same upload as the else
                // branch, and ContactSyncCancelListener.
                if (ContactSnapshot.getCount(f_4) == 0) {
                    a(getResources().getString(CloudStrings.empty_contacts_title),
                            getResources().getString(CloudStrings.empty_contacts_message),
                            new ContactSyncConfirmListener(this),
                            new ContactSyncCancelListener(this));
                } else {
                    showProgressDialog(getResources().getString(
                            CloudStrings.uploading));
                    // The upload URL carries both the token and the current local contact count.
                    String url = com.galnovik.cloud.api.ContactUrls
                            .uploadUrl(token, ContactSnapshot.getCount(f_4));

                    new ContactsUploadTask(uploadListener, f_4)
                            .execute(new String[]{url});
                }
            } else {
                if (isAdded()) {
                    Toast.makeText(f_4,
                            getResources().getString(CloudStrings.network_unavailable),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else if (preference == downloadPreference) {
            if (CloudUtils.isNetworkAvailable(f_4)) {
                showProgressDialog(getResources().getString(
                        CloudStrings.downloading));
                String url = "https://cloud.sync.example/Api/TempAddressBookAction?method=download_address_book_zip_db&access_token="
                        + token;
                // The result goes to downloadListener, which dismisses the dialog shown just
                // above.
                new ContactsDownloadTask(downloadListener, f_4).execute(new String[]{url});
            } else {
                if (isAdded()) {
                    Toast.makeText(f_4,
                            getResources().getString(CloudStrings.network_unavailable),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

        // The superclass still sees every preference, including the two handled above.
        return super.a(preferenceScreen, preference);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                a();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // These rows keep b(false) until refreshCloudInfo runs, which needs a token first.
        downloadPreference.b(false);
        uploadPreference.b(false);

        Account acc = accountManager.getAccount();
        if (acc != null) {
            token = accountManager.getToken(acc);
            if (token == null) {
                // No cached token: the request answers through tokenHandler, which either calls
                // refreshCloudInfo or falls back to a login request.
                accountManager.requestToken(acc, tokenHandler);
            } else {
                com.bluefay.b.g.a(" result token received");
                refreshCloudInfo();
            }
        } else {
            // No account: the add-account flow may start an activity with request code 100.
            accountManager.addAccount(addAccountCallback);
        }

        // Runs on every resume whatever the token state, because the local count needs no network.
        updateLocalCount();
    }
}
