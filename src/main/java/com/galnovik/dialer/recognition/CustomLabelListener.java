package com.galnovik.dialer.recognition;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * OK in the own-label dialog marks the number with the typed text; an empty text marks nothing.
 */
final class CustomLabelListener implements DialogInterface.OnClickListener {
    final RecognitionActivity activity;
    final EditText input;

    CustomLabelListener(RecognitionActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String label = input.getText().toString().trim();
        if (!TextUtils.isEmpty(label)) {
            RecognitionActivity.submitMark(activity, activity.phoneNumber,
                    RecognitionManager.TYPE_CUSTOM, label);
        }
    }
}
