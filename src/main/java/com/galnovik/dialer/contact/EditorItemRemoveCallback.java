package com.galnovik.dialer.contact;

/**
 * Told when a field's remove button is pressed.
 */
interface EditorItemRemoveCallback {

    void onItemRemoved(EditorItemView itemView);
}
