package com.galnovik.dialer.recognition;

import android.view.View;
import android.widget.AdapterView;

/**
 * A label marks the number at once; the last one asks for the user's own text.
 */
final class RecognitionItemClickListener implements AdapterView.OnItemClickListener {
    final RecognitionActivity activity;

    RecognitionItemClickListener(RecognitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        int type = activity.adapter.types[position];
        if (type == RecognitionManager.TYPE_CUSTOM) {
            RecognitionActivity.showCustomLabelDialog(activity);
        } else {
            RecognitionActivity.submitMark(activity, activity.phoneNumber, type,
                    (String) activity.adapter.getItem(position));
        }
    }
}
