/*
 * Dialog button handler for the contact popup that deletes one contact by id and shows a short
 * toast only when the delete reports success.
 */
package com.galnovik.dialer.contact;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.galnovik.dialer.AppResources;
import com.galnovik.dialer.util.ContactActions;

final class ContactPopupDeleteListener implements DialogInterface.OnClickListener {
	final ContactFragment.ContactPopupFragment popupFragment;
	final Context context;
    final long contactId;

    /**
     * Holds the popup, a context used for both the delete and the toast, and the id of the contact
     * to remove.
     */
    ContactPopupDeleteListener(ContactFragment.ContactPopupFragment popupFragment, Context context, long contactId) {
        this.popupFragment = popupFragment;
        this.context = context;
        this.contactId = contactId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(ContactActions.deleteContact(this.context, this.contactId)) {
            Toast.makeText(this.context, AppResources.delete_success, Toast.LENGTH_SHORT).show();
        }
    }
}
