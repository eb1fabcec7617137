/*
 * Click handler shared by the twelve dialpad keys. It maps each key's view id to a KeyEvent code
 * and passes that code to the fragment's pressDialpadKey, which plays the tone and edits the
 * input.
 */
package com.galnovik.dialer.dialer;

import android.view.KeyEvent;
import android.view.View;

import com.galnovik.dialer.R;

final class DialpadClickListener implements View.OnClickListener {

    /**
     * The fragment that receives every key press; it is set once in the constructor.
     */
    final DialerFragment fragment;

    DialpadClickListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Ids are compared one by one, and a view with any other id is ignored.
        final int id = v.getId();

        if (id == R.id.num_1) {

            fragment.pressDialpadKey(KeyEvent.KEYCODE_1);

        } else if (id == R.id.num_2) {

            fragment.pressDialpadKey(KeyEvent.KEYCODE_2);

        } else if (id == R.id.num_3) {

            fragment.pressDialpadKey(KeyEvent.KEYCODE_3);

        } else if (id == R.id.num_4) {

            fragment.pressDialpadKey(KeyEvent.KEYCODE_4);

        } else if (id == R.id.num_5) {

            fragment.pressDialpadKey(KeyEvent.KEYCODE_5);

        } else if (id == R.id.num_6) {

            fragment.pressDialpadKey(KeyEvent.KEYCODE_6);

        } else if (id == R.id.num_7) {

            fragment.pressDialpadKey(KeyEvent.KEYCODE_7);

        } else if (id == R.id.num_8) {

            fragment.pressDialpadKey(KeyEvent.KEYCODE_8);

        } else if (id == R.id.num_9) {

            fragment.pressDialpadKey(KeyEvent.KEYCODE_9);

        } else if (id == R.id.num_0) {

            fragment.pressDialpadKey(KeyEvent.KEYCODE_0);

        } else if (id == R.id.num_sharp) {

            // The sharp key sends KEYCODE_POUND, which pressDialpadKey pairs with TONE_DTMF_P.
            fragment.pressDialpadKey(KeyEvent.KEYCODE_POUND);

        } else if (id == R.id.num_star) {

            fragment.pressDialpadKey(KeyEvent.KEYCODE_STAR);

        }
    }
}
