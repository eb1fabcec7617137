package com.galnovik.dialer.editor;

/**
 * The text of one field of a contact. kind says which: 0 name, 1 phone, 2 organization, 3 email,
 * 4 address, 5 website, 6 note.
 */
public class TextFieldEditor {
    public final int kind;
    private String text = "";

    public TextFieldEditor(int kind) {
        this.kind = kind;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
