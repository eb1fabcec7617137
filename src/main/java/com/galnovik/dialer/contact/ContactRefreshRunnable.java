/*
 * Runnable that refreshes the given contact fragment through its static refresh method each time
 * it runs.
 */
package com.galnovik.dialer.contact;

final class ContactRefreshRunnable implements Runnable {
	final ContactFragment fragment;

    ContactRefreshRunnable(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ContactFragment.refreshContacts(this.fragment);
    }
}
