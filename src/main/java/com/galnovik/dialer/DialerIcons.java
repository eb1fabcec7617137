package com.galnovik.dialer;

/**
 * Drawables of the dialer. The avatars are decoded as bitmaps, so they are PNG files.
 */
public final class DialerIcons {
    public static final int empty_entry_1 = R.drawable.dialer_empty_call;
    public static final int empty_entry_2 = R.drawable.dialer_empty_video;
    public static final int empty_entry_3 = R.drawable.dialer_empty_message;
    public static final int popupMenuBackground = R.drawable.dialer_popup_background;
    public static final int titleMenuIcon = R.drawable.dialer_title_menu;
    public static final int defaultAvatar = R.drawable.dialer_avatar_default;
    public static final int groupAvatar = R.drawable.dialer_avatar_group;
    public static final int businessAvatar = R.drawable.dialer_avatar_business;
    public static final int ic_action_confirm = R.drawable.dialer_action_confirm;
}
