/*
 * Implements SimManager over MediaTek's TelephonyManagerEx through reflection. The constructor
 * gets the default instance and caches a SimInfo for each of slots 0 and 1 whose state is not 1.
 * The per-slot readers look up the method of the same name and invoke it with the slot number.
 * Reflection failures are logged and turned into an empty string, 0 or null rather than thrown.
 */
package com.galnovik.dialer.sim;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.bluefay.log.Logger;
import com.galnovik.dialer.DialerApp;
import com.galnovik.dialer.util.PhoneFeatures;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class MediatekSimManager implements SimManager {
    private final Context context;
    private Class telephonyClass;
    private Object telephonyManager;
    /**
     * Keyed by boxed slot number, with at most two entries (slots 0 and 1).
     */
    private HashMap simInfos = new HashMap(2);

    MediatekSimManager(Context context) {
        this.context = context;
        try {
            this.telephonyClass = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            Method declaredMethod = this.telephonyClass.getDeclaredMethod("getDefault", new Class[0]);
            declaredMethod.setAccessible(true);
            this.telephonyManager = declaredMethod.invoke(this.telephonyClass, new Object[0]);
            // Both slots share one try block, so a failure while building slot 0 also skips slot
            // 1.
            SimInfo firstSim = createSimInfo(0);
            if (firstSim != null) {
                this.simInfos.put(firstSim.slot, firstSim);
            }
            SimInfo secondSim = createSimInfo(1);
            if (secondSim != null) {
                this.simInfos.put(secondSim.slot, secondSim);
            }
        } catch (Exception e) {
            Log.e("MediatekGemini", e.toString());
        }
    }

    private SimInfo createSimInfo(int slot) {
        // Only state 1 skips a slot. A failed state read returns 0, so that slot is still
        // recorded.
        if (getSimState(slot) == 1) {
            return null;
        }
        SimInfo simInfo = new SimInfo();
        // An empty operator from a failed read gives the unknown name. A null one throws in
        // getOperatorName, and the constructor's catch then leaves this slot and any later one
        // out.
        simInfo.operatorName = GeminiUtils.getOperatorName(readSimOperator(slot));
        simInfo.phoneNumber = readPhoneNumber(slot);
        simInfo.slot = slot;
        return simInfo;
    }

    private String readPhoneNumber(int slot) {
        try {
            Method declaredMethod = this.telephonyClass.getDeclaredMethod("getLine1Number", new Class[]{Integer.TYPE});
            declaredMethod.setAccessible(true);
            // The invoked method's own result may be null and is passed through unchanged.
            return (String) declaredMethod.invoke(this.telephonyManager, new Object[]{Integer.valueOf(slot)});
        } catch (Exception e) {
            Log.e("MediatekGemini", e.toString());
            return "";
        }
    }

    private String readSimOperator(int slot) {
        try {
            Method declaredMethod = this.telephonyClass.getDeclaredMethod("getSimOperator", new Class[]{Integer.TYPE});
            declaredMethod.setAccessible(true);
            return (String) declaredMethod.invoke(this.telephonyManager, new Object[]{Integer.valueOf(slot)});
        } catch (Exception e) {
            Log.e("MediatekGemini", e.toString());
            return "";
        }
    }

    @Override
    public final int getSimCount() {
        // Counts only the slots cached at construction and does not query the SIMs again.
        return this.simInfos.size();
    }

    @Override
    public final SimInfo getSimInfo(int slot) {
        Logger.debug("sim id:" + slot, new Object[0]);
        Logger.debug("simInfo size:" + this.simInfos.size(), new Object[0]);
        // The int is boxed for the lookup, so slots that were never cached give null.
        return (SimInfo) this.simInfos.get(slot);
    }

    @Override
    public final Intent createCallIntent(String number, int slot) {
        String action;
        // The privileged action is used only when the feature flag and the system-app flag are
        // both set.
        if (PhoneFeatures.privilegedCallSupported && DialerApp.isSystemApp) {
            action = "android.intent.action.CALL_PRIVILEGED";
        } else {
            action = "android.intent.action.CALL";
        }
        // The number is appended as given, with no encoding, after the tel: scheme.
        Intent intent = new Intent(action, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The slot goes under this fixed extra key, which differs from the "simid" key that
        // getSlotExtraKey reports.
        intent.putExtra("com.android.phone.extra.slot", slot);
        return intent;
    }

    @Override
    public final int getSimState(int slot) {
        try {
            Method declaredMethod = this.telephonyClass.getDeclaredMethod("getSimState", new Class[]{Integer.TYPE});
            declaredMethod.setAccessible(true);
            // Queries live on every call, unlike the SIM info cached at construction.
            return ((Integer) declaredMethod.invoke(this.telephonyManager, new Object[]{Integer.valueOf(slot)})).intValue();
        } catch (Exception e) {
            Log.e("MediatekGemini", e.toString());
            return 0;
        }
    }

    @Override
    public final String getSlotExtraKey() {
        return "simid";
    }

    @Override
    public final String getDeviceId(int slot) {
        try {
            Method declaredMethod = this.telephonyClass.getDeclaredMethod("getDeviceId", new Class[]{Integer.TYPE});
            declaredMethod.setAccessible(true);
            return (String) declaredMethod.invoke(this.telephonyManager, new Object[]{Integer.valueOf(slot)});
        } catch (Exception e) {
            Log.e("MediatekGemini", e.toString());
            return null;
        }
    }

    @Override
    public final Uri getIccUri(int slot) {
        // Slot 0 maps to adn1 and slot 1 to adn2; any other value falls back to the plain adn URI.
        switch (slot) {
            case 0:
                return Uri.parse("content://icc/adn1");
            case 1:
                return Uri.parse("content://icc/adn2");
            default:
                return Uri.parse("content://icc/adn");
        }
    }
}
