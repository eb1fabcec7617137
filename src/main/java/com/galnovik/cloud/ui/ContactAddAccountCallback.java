/*
 * Completion callback for an add-account request made for ContactFragment. When the returned
 * bundle carries an intent under AccountManager.KEY_INTENT, that intent is started for a result
 * with request code 100, so the account setup screen opens over the fragment. Cancellation, I/O
 * and authenticator failures are each caught inside run, so none of them propagates out of it.
 */
package com.galnovik.cloud.ui;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

final class ContactAddAccountCallback implements AccountManagerCallback {
    final ContactFragment fragment;

    ContactAddAccountCallback(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run(AccountManagerFuture future) {
        Bundle bundle;
        try {
            // getResult throws the three caught exceptions when the request was cancelled or
            // failed; the account framework calls run only after the request has completed.
            bundle = (Bundle) future.getResult();
            Intent intent = (Intent) bundle.get(AccountManager.KEY_INTENT);
            // Without an intent, the bundle already describes the finished request, so nothing is
            // started.
            if (intent != null) {
                fragment.startActivityForResult(intent, 100);
            }

            com.bluefay.b.g.a("account added: " + bundle);
        } catch (OperationCanceledException e) {
            com.bluefay.b.g.a("addAccount was canceled");
        } catch (IOException e) {
            com.bluefay.b.g.a("addAccount failed: " + e);
        } catch (AuthenticatorException e) {
            com.bluefay.b.g.a("addAccount failed: " + e);
        }
    }
}
