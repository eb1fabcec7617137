/*
 * Comparator that sorts editor item entries by ascending order value.
 */
package com.galnovik.dialer.contact;

import java.util.Comparator;

final class EditorItemOrderComparator implements Comparator {
	final ContactEditorFragment editor;

    EditorItemOrderComparator(ContactEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Subtraction gives a negative result when the first order is smaller. For example, 2 - 5
        // = -3 places the first entry ahead.
        return ((EditorItemEntry)first).order - ((EditorItemEntry)second).order;
    }
}
