package com.galnovik.dialer;

import android.content.pm.ApplicationInfo;

import com.galnovik.dialer.contactdb.ContactDatabase;
import com.galnovik.dialer.sim.GeminiUtils;
import com.galnovik.os.AppModule;

/**
 * The dialer's module of the :pcs process. Its start sets up the SIM state and the contact index
 * that the phone screen searches.
 */
public class DialerApp extends AppModule {

    /**
     * Read by MediatekSimManager: only a system app may place privileged calls.
     */
    public static boolean isSystemApp;

    @Override
    public void onStart() {
        super.onStart();
        isSystemApp = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        GeminiUtils.init(context);
        ContactDatabase.setAppContext(context);
        // The index is rebuilt from the stored table, then the sync brings in what changed since.
        ContactDatabase.getInstance().reloadAll();
        ContactDatabase.getInstance().requestSync();
    }
}
