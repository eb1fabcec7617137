package com.galnovik.dialer;

/**
 * Menu item ids of the call log's menus and the editor's add-field menu; view ids of the checked lists.
 */
public final class DialerIds {
    public static final int filterAll = R.id.filter_all;
    public static final int filterIncoming = R.id.filter_incoming;
    public static final int filterOutgoing = R.id.filter_outgoing;
    public static final int filterMissed = R.id.filter_missed;
    public static final int clearCallLog = R.id.clear_call_log;
    public static final int addContact = R.id.add_contact;
    public static final int removeFromBlacklist = R.id.remove_from_blacklist;
    public static final int addToBlacklist = R.id.add_to_blacklist;
    public static final int sendSms = R.id.send_sms;
    public static final int call = R.id.call;
    public static final int deleteNumber = R.id.delete_number;
    public static final int menu_add_phone = R.id.menu_add_phone;
    public static final int menu_add_organization = R.id.menu_add_organization;
    public static final int menu_add_email = R.id.menu_add_email;
    public static final int menu_add_address = R.id.menu_add_address;
    public static final int menu_add_website = R.id.menu_add_website;
    public static final int menu_add_note = R.id.menu_add_note;
    public static final int loading = R.id.loading;
    public static final int empty_container = R.id.empty_container;
    public static final int empty_text = R.id.empty_text;
    public static final int search_box = R.id.search_box;
    public static final int list = R.id.list;
}
