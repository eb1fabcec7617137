package com.galnovik.dialer.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

public final class CallActions {

    /**
     * A CALL intent for the number, or null when there is no number to call.
     */
    public static Intent createCallIntent(String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void call(Context context, String number) {
        Intent intent = createCallIntent(number);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Opens the messaging app on a new message to the number.
     */
    public static void sendMessage(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Adds the number to a contact that the user picks, or to a new one.
     */
    public static void saveContact(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
