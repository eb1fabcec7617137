package com.galnovik.cloud.ui;

/**
 * Cancel button of the empty-contacts dialog: nothing is uploaded; it closes as the home's prompt
 * does.
 */
final class ContactSyncCancelListener extends HomeDialogCancelListener {

    ContactSyncCancelListener(ContactFragment fragment) {
        super(fragment);
    }
}
