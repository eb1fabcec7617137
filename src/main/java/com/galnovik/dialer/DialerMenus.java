package com.galnovik.dialer;

/**
 * Menus of the call log.
 */
public final class DialerMenus {
    public static final int callLogFilter = R.menu.dialer_call_log_filter;
    public static final int callLogPopup = R.menu.dialer_call_log_popup;
}
