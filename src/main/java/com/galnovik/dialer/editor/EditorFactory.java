package com.galnovik.dialer.editor;

public final class EditorFactory {

    /**
     * The editor of a field of this kind: phones, emails, addresses and websites have a type,
     * the name, organization and note are text only.
     */
    public static Object create(int kind) {
        if (kind == 1 || kind == 3 || kind == 4 || kind == 5) {
            return new SelectionEditor(kind);
        }
        return new TextFieldEditor(kind);
    }
}
