package com.galnovik.dialer;

/**
 * The call log's title (its root is a TitleView) and the lists of contacts to check.
 */
public final class DialerLayouts {
    public static final int titleView = R.layout.dialer_title_view;
    public static final int fragment_sim_multi_choice = R.layout.dialer_sim_multi_choice;
    public static final int contact_checked_item = R.layout.dialer_contact_checked_item;
}
