package com.galnovik.dialer.recognition;

import android.widget.Toast;

import com.bluefay.a.h;
import com.galnovik.dialer.R;

/**
 * Once the mark is saved the panel says so and closes.
 */
final class RecognitionCallback implements h {
    final RecognitionActivity activity;

    RecognitionCallback(RecognitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int status, String message, Object data) {
        if (status == 1) {
            Toast.makeText(activity, R.string.recognition_saved, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
