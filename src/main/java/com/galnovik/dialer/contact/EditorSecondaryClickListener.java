/*
 * Click listener that passes every click on to the editor fragment's static handleSecondaryClick,
 * ignoring which view was clicked.
 */
package com.galnovik.dialer.contact;

import android.view.View;

final class EditorSecondaryClickListener implements View.OnClickListener {
	final ContactEditorFragment editor;

    EditorSecondaryClickListener(ContactEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        ContactEditorFragment.handleSecondaryClick(this.editor);
    }
}
