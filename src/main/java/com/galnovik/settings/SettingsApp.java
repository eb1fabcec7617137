/*
 * Application module that, on start, creates one UpgradeManager and registers it, along with a
 * SettingsMessageHandler, with the app-wide message dispatch. On stop it unregisters the manager's
 * download receiver. The static instance makes the manager reachable through getUpgradeManager.
 */
package com.galnovik.settings;

import com.bluefay.app.AppContext;
import com.galnovik.os.AppModule;
import com.galnovik.upgrade.UpgradeManager;

public class SettingsApp extends AppModule {

    private static SettingsApp instance;
    private UpgradeManager upgradeManager;
    private SettingsMessageHandler messageHandler;

    /**
     * Valid only after onStart has run; before that, instance is null and this throws
     * NullPointerException.
     */
    public static UpgradeManager getUpgradeManager() {
        return instance.upgradeManager;
    }

    @Override
    public final void onStart() {
        super.onStart();
        instance = this;
        upgradeManager = new UpgradeManager(this.context);
        AppContext.addMessageHandler(this.upgradeManager);
        messageHandler = new SettingsMessageHandler();
        AppContext.addMessageHandler(messageHandler);
    }

    @Override
    public final void onStop() {
        // Releases the download receiver that UpgradeManager registered in its constructor, before
        // the module itself stops.
        this.upgradeManager.unregisterReceiver();
        super.onStop();
    }
}
