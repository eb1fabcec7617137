package com.galnovik.dialer.contact;

/**
 * Told when a field asks for another type (its type button is pressed).
 */
interface EditorItemUpdateCallback {

    void onItemUpdated(EditorItemView itemView);
}
