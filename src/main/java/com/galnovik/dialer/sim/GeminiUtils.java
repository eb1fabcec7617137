/*
 * Holds process-wide dual-SIM state. Support is detected once by reflection when the class loads.
 * init stores the context, reads the user's preference and derives geminiActive. createSimManager
 * builds the MediaTek manager when supported. init must run before createSimManager or
 * getOperatorName, since both use the stored context.
 */
package com.galnovik.dialer.sim;

import android.content.Context;

import com.bluefay.log.Logger;
import com.galnovik.dialer.AppResources;

import java.lang.reflect.Field;

public final class GeminiUtils {
    /**
     * 1 when MediaTek dual-SIM support is detected, 0 otherwise. geminiSupported is declared after
     * this, so static initialization order lets it see the computed value.
     */
    public static final int GEMINI_TYPE = detectGeminiSupport() ? 1 : 0;
    public static boolean geminiActive;
    public static boolean geminiEnabled;
    public static final boolean geminiSupported = (GEMINI_TYPE != 0);
    private static Context appContext;
    private static SimManager simManager;

    public static synchronized void init(Context context) {
        appContext = context;
        // A preference that was never set counts as enabled.
        geminiEnabled = context.getSharedPreferences("com.galnovik.dialer_preference", Context.MODE_PRIVATE).getBoolean("pref_enable_gemini_sim", true);
        geminiActive = geminiSupported && geminiEnabled;
    }

    public static synchronized SimManager createSimManager() {
        SimManager manager;
        Logger.debug("gmini type:" + GEMINI_TYPE, new Object[0]);
        switch (GEMINI_TYPE) {
            case 1:
                manager = new MediatekSimManager(appContext);
                break;
            default:
                // Any type other than 1 yields a null manager, which callers must handle.
                manager = null;
                break;
        }
        simManager = manager;
        return manager;
    }

    public static boolean isValidSlot(int slot) {
        return slot == 0 || slot == 1;
    }

    private static boolean detectGeminiSupport() {
        try {
            // Only MediaTek builds ship TelephonyManagerEx and the feature flag.
            Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            Class<?> featureClass = Class.forName("com.mediatek.common.featureoption.FeatureOption");
            Field declaredField = featureClass.getDeclaredField("MTK_GEMINI_SUPPORT");
            declaredField.setAccessible(true);
            // The field is static, so the object passed to getBoolean is ignored. A missing class
            // or field, or any other failure, gives false.
            return declaredField.getBoolean(featureClass);
        } catch (Exception e) {
            return false;
        }
    }

    public static String getOperatorName(String operator) {
        // Maps an operator code to a localized name, and any unmatched code, including an empty
        // one, gives the unknown name. A null operator throws NullPointerException.
        return (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) ? appContext.getString(AppResources.operator_china_mobile) : operator.equals("46001") ? appContext.getString(AppResources.operator_china_unicom) : operator.equals("46003") ? appContext.getString(AppResources.operator_china_telecom) : appContext.getString(AppResources.operator_unknown);
    }
}
