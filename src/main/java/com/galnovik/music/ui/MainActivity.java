/*
 * Acts as a pass-through launcher with no screen of its own. On creation it starts the first
 * installed music player from a fixed list of package names. If none is installed, it opens a
 * store details page for a music app, or shows a coming_soon toast when nothing can open that
 * link. It finishes itself in every case.
 */
package com.galnovik.music.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.bluefay.app.UiHelper;
import com.galnovik.mobile.R;

public class MainActivity extends Activity {

    /**
     * Array order is priority order: the first package that has a launch intent wins.
     */
    private static final String[] musicPackages = {
        "com.android.music",
        "com.sec.android.app.music",
        "com.lge.music",
        "com.sonyericsson.music",
        "com.google.android.music",
        "com.android.mediacenter"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = null;

        PackageManager pm = getPackageManager();
        for (String pkg : musicPackages) {
            intent = pm.getLaunchIntentForPackage(pkg);
            if (null != intent) {
                break;
            }
        }

        if (null != intent) {
            UiHelper.startActivitySafely(getBaseContext(), intent);

        } else {
            Uri uri = Uri.parse("market://details?id=com.galnovik.music");
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            // The store intent gets NEW_TASK so it opens in its own task, apart from this
            // activity's.
            marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                startActivity(marketIntent);
            } catch (Exception e) {
                UiHelper.showToast(R.string.coming_soon);
            }
        }

        // Runs on every path, after a successful launch, after the store intent and after the
        // toast alike.
        finish();
    }

}
