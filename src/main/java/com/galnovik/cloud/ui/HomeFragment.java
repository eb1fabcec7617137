/*
 * Home screen that fills its title row from the account's user name and avatar, and leads to the
 * message and picture screens. onCreate looks up the account. With a cached token it starts the
 * avatar download at once; without a token it asks for one through HomeTokenHandler; without an
 * account it starts the add-account flow, whose activity returns to onActivityResult with request
 * code 100. The avatar arrives in HomeAvatarListener, which stores it and calls updateUserInfo.
 */
package com.galnovik.cloud.ui;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import bluefay.app.r;
import bluefay.preference.Preference;
import bluefay.preference.PreferenceScreen;

import com.bluefay.preference.PSPreferenceFragment;
import com.galnovik.cloud.CloudStrings;
import com.galnovik.cloud.CloudTitles;
import com.galnovik.cloud.task.PictureDownloadTask;
import com.galnovik.cloud.task.TaskCallback;
import com.galnovik.cloud.util.CloudUtils;
import com.galnovik.cloud.util.PromptState;
import com.galnovik.os.account.AccountHelper;

public class HomeFragment extends PSPreferenceFragment {
    private Preference titlePreference;
    private Preference messagePreference;
    private Preference picturePreference;

    /**
     * Created in onCreate before any other use; HomeAvatarListener reaches the account through
     * this field.
     */
    AccountHelper accountManager;

    private AccountManagerCallback addAccountCallback = new HomeAddAccountCallback(
            this);

    private TaskCallback avatarListener = new HomeAvatarListener(this);

    /**
     * A reply with what 1 and a "token" string leads to loadAvatar.
     */
    Handler tokenHandler = new HomeTokenHandler(this);

    /**
     * message goes to the builder and also to HomeDialogClickListener, which compares it with
     * message_prompt_title to choose the target screen.
     */
    private void showDialog(String message) {
        r builder = new r(f_4);
        builder.a(message);
        builder.b(getResources().getString(CloudStrings.prompt_message));
        DialogInterface.OnClickListener listener = new HomeDialogClickListener(
                this, message);
        builder.a(getResources().getString(CloudStrings.confirm), listener);
        builder.b(getResources().getString(CloudStrings.cancel),
                new HomeDialogCancelListener(this));
        builder.c();
    }

    /**
     * The token goes into the URL query; the result goes to avatarListener, which acts only on
     * code 1 with a bitmap.
     */
    final void loadAvatar(String token) {
        String url = "https://cloud.sync.example/Api/PhoneUserAction?method=get_user_small_img_db&access_token="
                + token;
        new PictureDownloadTask(avatarListener).execute(new String[]{url});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        accountManager = new AccountHelper(f_4);

        b(CloudTitles.home_preferences);

        // Token state picks the first step: a cached token loads the avatar, a missing token asks
        // through tokenHandler, and a missing account starts adding one.
        Account acc = accountManager.getAccount();
        if (acc != null) {
            String token = accountManager.getToken(acc);
            if (token == null) {
                accountManager.requestToken(acc, tokenHandler);
            } else {
                com.bluefay.b.g.a(" result token received");
                loadAvatar(token);
            }
        } else {
            accountManager.addAccount(addAccountCallback);
        }

        // initPreferences also calls updateUserInfo, so the stored name and avatar are applied
        // before the download finishes.
        initPreferences();
    }

    private void initPreferences() {
        titlePreference = b((CharSequence) "pref_titlebar");

        messagePreference = b((CharSequence) "pref_Message");

        picturePreference = b((CharSequence) "pref_Picture");

        updateUserInfo();
    }

    final void updateUserInfo() {
        // titlePreference is null until initPreferences runs, and isAdded covers calls that arrive
        // after detach.
        if (isAdded() && titlePreference != null) {
            titlePreference.a(accountManager.getUserName());
            // Skipped when no avatar is stored.
            if (accountManager.getAvatar() != null) {
                titlePreference.a(accountManager.getAvatar());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code that the add-account callbacks use when they start the account
        // intent.
        if (requestCode == 100) {
            Account acc = accountManager.getAccount();
            if (acc != null) {
                String token = accountManager.getToken(acc);
                // Rows are looked up again and refreshed before the token step, so the new
                // account's name is applied while the avatar is still pending.
                initPreferences();
                updateUserInfo();
                if (token == null) accountManager.requestToken(acc, tokenHandler); else loadAvatar(token);
            } else {
                a();
            }
        }
    }

    @Override
    public final boolean a(PreferenceScreen preferenceScreen,
            Preference preference) {
        // Both entries go through the same checks: offline shows network_unavailable; otherwise
        // PromptState.shouldPrompt decides between the prompt dialog and a direct call to a with
        // the target class name.
        if (preference == messagePreference) {
            if (!CloudUtils.isNetworkAvailable(f_4)) {
                Toast.makeText(
                        getActivity(),
                        getActivity().getResources().getString(
                                CloudStrings.network_unavailable),
                        Toast.LENGTH_SHORT).show();

            } else {
                if (PromptState.shouldPrompt(f_4)) {
                    showDialog(getResources().getString(
                            CloudStrings.message_prompt_title));
                } else {
                    a("com.galnovik.cloud.ui.MessageFragment", (Bundle) null);
                }
            }

        } else if (preference == picturePreference) {
            if (!CloudUtils.isNetworkAvailable(f_4)) {
                Toast.makeText(
                        getActivity(),
                        getActivity().getResources().getString(
                                CloudStrings.network_unavailable),
                        Toast.LENGTH_SHORT).show();

            } else {
                if (PromptState.shouldPrompt(f_4)) {
                    showDialog(getResources().getString(
                            CloudStrings.picture_prompt_title));
                } else {
                    a("com.galnovik.cloud.ui.PictureFragment", (Bundle) null);
                }
            }
        } else {
            // Other preferences keep the superclass result; the two entries handled here always
            // return true.
            return super.a(preferenceScreen, preference);
        }
        return true;
    }
}
