package com.galnovik.dialer;

/**
 * View ids of the number marking panel.
 */
public final class DialerViewIds {
    public static final int labelInput = R.id.label_input;
    public static final int cancelButton = R.id.cancel_button;
    public static final int addContactButton = R.id.add_contact_button;
    public static final int labelGrid = R.id.label_grid;
    public static final int title = R.id.title;
}
