package com.galnovik.dialer.contact;

import android.app.Activity;
import android.os.Bundle;

/**
 * The contact editor: a new contact (action INSERT or INSERT_OR_EDIT, the number in the extra
 * "phone"), or the contact that the intent's URI names.
 */
public class ContactEditorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new ContactEditorFragment()).commit();
        }
    }
}
