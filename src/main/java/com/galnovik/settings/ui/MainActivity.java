package com.galnovik.settings.ui;

import android.os.Bundle;

import bluefay.app.FragmentActivity;

/**
 * The settings screen (geak.intent.action.SETTINGS_MAIN and the launcher's tools folder).
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            a(SettingsFragment.class.getName(), null, false);
        }
    }
}
