package com.galnovik.dialer.contact.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts chosen to go to a SIM card. While it holds some, confirming the SIM screen
 * asks for the card first.
 */
public final class ContactSelectionModel {
    private static ContactSelectionModel instance;
    private final ArrayList selectedContacts = new ArrayList();

    public static synchronized ContactSelectionModel getInstance(Context context) {
        if (instance == null) {
            instance = new ContactSelectionModel();
        }
        return instance;
    }

    /**
     * copy gives a list that later changes of the selection leave alone.
     */
    public List getSelectedContacts(boolean copy) {
        return copy ? new ArrayList(selectedContacts) : selectedContacts;
    }
}
