/*
 * Per-slot dual-SIM operations: call intents, device ids, SIM contact URIs, SIM info and SIM
 * state.
 */
package com.galnovik.dialer.sim;

import android.content.Intent;
import android.net.Uri;

public interface SimManager {
    Intent createCallIntent(String number, int slot);

    String getDeviceId(int slot);

    Uri getIccUri(int slot);

    SimInfo getSimInfo(int slot);

    int getSimCount();

    int getSimState(int slot);

    String getSlotExtraKey();
}
