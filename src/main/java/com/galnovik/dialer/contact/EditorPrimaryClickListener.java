/*
 * Click listener that passes every click on to the editor fragment's static handlePrimaryClick,
 * ignoring which view was clicked.
 */
package com.galnovik.dialer.contact;

import android.view.View;

final class EditorPrimaryClickListener implements View.OnClickListener {
	final ContactEditorFragment editor;

    EditorPrimaryClickListener(ContactEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        ContactEditorFragment.handlePrimaryClick(this.editor);
    }
}
