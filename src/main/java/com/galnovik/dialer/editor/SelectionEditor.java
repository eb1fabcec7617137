package com.galnovik.dialer.editor;

/**
 * A field that also has a type picked from a list; the index is the type that the contacts
 * provider stores (1 home, 2 mobile, ... for a phone).
 */
public class SelectionEditor extends TextFieldEditor {
    private int selectedIndex;

    public SelectionEditor(int kind) {
        super(kind);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
