/*
 * Long-press handler for the dialpad keys that turns a long press on 0 into a plus sign.
 */
package com.galnovik.dialer.dialer;

import android.view.KeyEvent;
import android.view.View;

import com.galnovik.dialer.R;

final class DialpadLongClickListener implements View.OnLongClickListener {

    final DialerFragment fragment;

    DialpadLongClickListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View v) {
        final int id = v.getId();

        // Returning true consumes the long press, so a 0 is not entered as well. Other keys return
        // false and keep their normal click handling.
        if (id == R.id.num_0) {

            fragment.pressDialpadKey(KeyEvent.KEYCODE_PLUS);
            return true;

        }

        return false;
    }
}
