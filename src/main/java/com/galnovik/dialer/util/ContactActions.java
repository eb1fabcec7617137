package com.galnovik.dialer.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.BlockedNumberContract;
import android.provider.ContactsContract;
import android.telecom.VideoProfile;

import com.galnovik.dialer.contact.ContactEditorActivity;

public final class ContactActions {

    public static void viewContact(Activity activity, Uri contactUri) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, contactUri));
    }

    /**
     * Opens the contact editor on a new contact with this number.
     */
    public static void addContact(Activity activity, String number) {
        Intent intent = new Intent(Intent.ACTION_INSERT, null, activity, ContactEditorActivity.class);
        intent.putExtra("phone", number);
        activity.startActivity(intent);
    }

    /**
     * Shows the contact that has this number, or offers to create one.
     */
    public static void openNumber(Activity activity, String number) {
        activity.startActivity(new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT,
                Uri.fromParts("tel", number, null)));
    }

    public static void videoCallNumber(Activity activity, String number) {
        Intent intent = CallActions.createCallIntent(number);
        if (intent != null) {
            intent.putExtra("android.telecom.extra.START_CALL_WITH_VIDEO_STATE", VideoProfile.STATE_BIDIRECTIONAL);
            activity.startActivity(intent);
        }
    }

    public static void copyNumber(Activity activity, String number) {
        ClipboardManager clipboard = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, number));
    }

    /**
     * The blacklist is the phone's list of blocked numbers.
     */
    public static void addToBlacklist(Activity activity, String number) {
        ContentValues values = new ContentValues();
        values.put(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER, number);
        activity.getContentResolver().insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, values);
    }

    public static void removeFromBlacklist(Activity activity, String number) {
        BlockedNumberContract.unblock(activity, number);
    }

    /**
     * True when the contact was there and is gone.
     */
    public static boolean deleteContact(Context context, long contactId) {
        return context.getContentResolver().delete(
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId), null, null) > 0;
    }
}
