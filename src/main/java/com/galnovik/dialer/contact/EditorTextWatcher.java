/*
 * Text watcher that copies the editor's name input into its name field editor after each change.
 */
package com.galnovik.dialer.contact;

import android.text.Editable;
import android.text.TextWatcher;

import com.galnovik.dialer.editor.EditorFactory;
import com.galnovik.dialer.editor.TextFieldEditor;

final class EditorTextWatcher implements TextWatcher {
	final ContactEditorFragment editor;

    EditorTextWatcher(ContactEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The name field is created through the factory with type 0 the first time text changes,
        // and later edits reuse it.
        if(this.editor.nameField == null) {
            this.editor.nameField = (TextFieldEditor)EditorFactory.create(0);
        }

        // The whole input text is copied each time, not only the changed span.
        this.editor.nameField.setText(this.editor.nameInput.getText().toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
