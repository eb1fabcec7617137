/*
 * Dialog button handler that deletes the contact open in the editor. On success it destroys the
 * editor's loader, sets the activity result to cancelled, finishes the activity and shows a short
 * toast.
 */
package com.galnovik.dialer.contact;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.galnovik.dialer.AppResources;
import com.galnovik.dialer.util.ContactActions;

final class ContactEditorDeleteListener implements DialogInterface.OnClickListener {
	final ContactEditorFragment editor;

    ContactEditorDeleteListener(ContactEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // When the delete reports failure nothing else runs, so the editor stays open with no
        // message.
        if(ContactActions.deleteContact(this.editor.activity, editor.adapter.getContactId())) {
            // 50 is the editor's loader id.
            this.editor.getLoaderManager().destroyLoader(50);
            ((ContactEditorActivity)this.editor.getActivity()).setResult(Activity.RESULT_CANCELED);
            ((ContactEditorActivity)this.editor.getActivity()).finish();
            Toast.makeText(this.editor.activity, AppResources.delete_success, Toast.LENGTH_SHORT).show();
        }
    }
}
