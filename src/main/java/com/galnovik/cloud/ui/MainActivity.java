package com.galnovik.cloud.ui;

import android.os.Bundle;

import bluefay.app.FragmentActivity;

/**
 * The cloud's start screen (the launcher's tools folder): the cloud home, from which the contacts
 * screen opens in the same window.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            a(HomeFragment.class.getName(), null, false);
        }
    }
}
