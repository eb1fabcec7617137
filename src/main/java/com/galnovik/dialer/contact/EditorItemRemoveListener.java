/*
 * Removal callback that passes each removed editor item view on to the editor fragment's static
 * removeItem, which handles the removal.
 */
package com.galnovik.dialer.contact;

final class EditorItemRemoveListener implements EditorItemRemoveCallback {
	final ContactEditorFragment editor;

    EditorItemRemoveListener(ContactEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public final void onItemRemoved(EditorItemView itemView) {
        ContactEditorFragment.removeItem(this.editor, itemView);
    }
}
