package com.galnovik.dialer.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.bluefay.core.AppContext;

/**
 * The dialer's stored settings: how many vCard files were exported, which numbers the next file.
 */
public final class DialerSettings {
    private static DialerSettings instance;
    private final SharedPreferences preferences;
    public int exportCount;

    private DialerSettings() {
        preferences = AppContext.getContext().getSharedPreferences("com.galnovik.dialer_preference", Context.MODE_PRIVATE);
        exportCount = preferences.getInt("export_count", 0);
    }

    public static synchronized DialerSettings getInstance() {
        if (instance == null) {
            instance = new DialerSettings();
        }
        return instance;
    }

    public void save() {
        preferences.edit().putInt("export_count", exportCount).apply();
    }
}
