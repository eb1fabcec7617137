/*
 * Dialog list handler that writes the chosen label into an editor item and records the choice on
 * that item's selection editor.
 */
package com.galnovik.dialer.contact;

import android.content.DialogInterface;

import com.galnovik.dialer.editor.SelectionEditor;

final class EditorItemChoiceListener implements DialogInterface.OnClickListener {
	final ContactEditorFragment fragment;
	final EditorItemView itemView;
    final CharSequence[] items;

    EditorItemChoiceListener(ContactEditorFragment contactEditorFragment, EditorItemView itemView, CharSequence[] items) {
        this.fragment = contactEditorFragment;
        this.itemView = itemView;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The selection editor's index is one more than the dialog position, so choosing the first
        // entry (which = 0) stores index 1.
        this.itemView.setValue(this.items[which]);
        ((SelectionEditor)itemView.getEditor()).setSelectedIndex(which + 1);
    }
}
