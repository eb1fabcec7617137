/*
 * Click handler for HomeFragment's prompt dialog. It dismisses the dialog, calls
 * PromptState.setPrompted, and then passes the class name of the message or picture fragment to
 * the fragment's a. The title text given at construction decides which: a match with
 * message_prompt_title picks messages, and any other text picks pictures.
 */
package com.galnovik.cloud.ui;

import android.content.DialogInterface;

import com.galnovik.cloud.CloudStrings;
import com.galnovik.cloud.util.PromptState;

final class HomeDialogClickListener implements DialogInterface.OnClickListener {
    final String text;
    final HomeFragment fragment;

    HomeDialogClickListener(HomeFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PromptState.setPrompted(fragment.f_4);

        if (text.equals(fragment.getResources().getString(CloudStrings.message_prompt_title))) {
            fragment.a("com.galnovik.cloud.ui.MessageFragment");
        } else {
            fragment.a("com.galnovik.cloud.ui.PictureFragment");
        }
    }
}
