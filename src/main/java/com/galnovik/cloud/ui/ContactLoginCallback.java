package com.galnovik.cloud.ui;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

/**
 * Answer to requestLogin. A token goes straight to the cloud info; otherwise the sign-in screen in
 * the bundle is started, and onResume takes the new token when it returns.
 */
final class ContactLoginCallback implements AccountManagerCallback {
    final ContactFragment fragment;

    ContactLoginCallback(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run(AccountManagerFuture future) {
        try {
            Bundle bundle = (Bundle) future.getResult();
            String token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
            Intent intent = (Intent) bundle.get(AccountManager.KEY_INTENT);
            if (token != null) {
                fragment.token = token;
                fragment.refreshCloudInfo();
            } else if (intent != null && fragment.isAdded()) {
                fragment.startActivityForResult(intent, 100);
            }
        } catch (OperationCanceledException e) {
            com.bluefay.b.g.a("login was canceled");
        } catch (IOException e) {
            com.bluefay.b.g.a("login failed: " + e);
        } catch (AuthenticatorException e) {
            com.bluefay.b.g.a("login failed: " + e);
        }
    }
}
