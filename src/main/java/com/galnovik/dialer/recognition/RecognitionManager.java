package com.galnovik.dialer.recognition;

import android.content.Context;
import android.content.SharedPreferences;

import com.bluefay.a.h;
import com.galnovik.dialer.R;

import java.util.ArrayList;

/**
 * The labels a number can be marked with, and the store of the marks: the preferences
 * "number_marks", with the type under "number.type" and the label under "number.label".
 */
public final class RecognitionManager {
    /**
     * The last label: the user types the text of their own.
     */
    static final int TYPE_CUSTOM = 6;

    private static final int[] LABELS = { R.string.recognition_label_harassment,
            R.string.recognition_label_fraud, R.string.recognition_label_advertising,
            R.string.recognition_label_delivery, R.string.recognition_label_agent,
            R.string.recognition_label_custom };
    private static final int[] TYPES = { 1, 2, 3, 4, 5, TYPE_CUSTOM };

    /**
     * String resources, in the order of getTypes.
     */
    public static int[] getLabels() {
        return LABELS;
    }

    public static int[] getTypes() {
        return TYPES;
    }

    /**
     * Stores the marks, a later mark of a number replacing the earlier one; then calls callback
     * with status 1 and the marks, or 0 when they could not be written.
     */
    public static void saveMarks(Context context, ArrayList<NumberMark> marks, h callback) {
        SharedPreferences.Editor editor = context.getSharedPreferences("number_marks",
                Context.MODE_PRIVATE).edit();
        for (NumberMark mark : marks) {
            editor.putInt(mark.number + ".type", mark.type);
            editor.putString(mark.number + ".label", mark.label);
        }
        callback.a(editor.commit() ? 1 : 0, null, marks);
    }
}
