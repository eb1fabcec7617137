/*
 * Mutable record that pairs an editor item view with its sort order and primary flag.
 */
package com.galnovik.dialer.contact;

final class EditorItemEntry {
	EditorItemView itemView;
    int order;
    boolean primary;

    private EditorItemEntry() {
        super();
    }

    EditorItemEntry(byte marker) {
        this();
    }
}
