package com.galnovik.dialer;

/**
 * Strings of the call log, the SIM operators and the contact screens.
 */
public final class AppResources {
    public static final int titleAllCalls = R.string.call_log_title_all;
    public static final int titleIncomingCalls = R.string.call_log_title_incoming;
    public static final int titleOutgoingCalls = R.string.call_log_title_outgoing;
    public static final int titleMissedCalls = R.string.call_log_title_missed;
    public static final int emptyAllCalls = R.string.call_log_empty_all;
    public static final int emptyIncomingCalls = R.string.call_log_empty_incoming;
    public static final int emptyOutgoingCalls = R.string.call_log_empty_outgoing;
    public static final int emptyMissedCalls = R.string.call_log_empty_missed;
    public static final int addedToBlacklist = R.string.call_log_added_to_blacklist;
    public static final int deleteNumberTitle = R.string.call_log_delete_number_title;
    public static final int deleteNumberMessage = R.string.call_log_delete_number_message;
    public static final int numberDeleted = R.string.call_log_number_deleted;
    public static final int clearCallLogTitle = R.string.call_log_clear_title;
    public static final int clearCallLogMessage = R.string.call_log_clear_message;
    public static final int clearingCallLog = R.string.call_log_clearing;
    public static final int operator_china_mobile = R.string.operator_china_mobile;
    public static final int operator_china_unicom = R.string.operator_china_unicom;
    public static final int operator_china_telecom = R.string.operator_china_telecom;
    public static final int operator_unknown = R.string.operator_unknown;
    public static final int delete_success = R.string.delete_success;
    public static final int sim_contacts = R.string.sim_contacts;
    public static final int no_sim_contacts = R.string.no_sim_contacts;
    public static final int deselect_all = R.string.deselect_all;
    public static final int select_all = R.string.select_all;
    public static final int action_confirm = R.string.action_confirm;
    public static final int no_contact_selected = R.string.no_contact_selected;
    public static final int select_account = R.string.select_account;
    public static final int exporting_vcard = R.string.exporting_vcard;
    public static final int export_vcard_success = R.string.export_vcard_success;
}
