/*
 * Update callback that passes each changed editor item view on to the editor fragment's static
 * updateItem, which handles the change.
 */
package com.galnovik.dialer.contact;

final class EditorItemUpdateListener implements EditorItemUpdateCallback {
	final ContactEditorFragment editor;

    EditorItemUpdateListener(ContactEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public final void onItemUpdated(EditorItemView itemView) {
        ContactEditorFragment.updateItem(this.editor, itemView);
    }
}
