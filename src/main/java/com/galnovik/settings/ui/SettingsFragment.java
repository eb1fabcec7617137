/*
 * Settings screen that loads its preferences from XML, shows the live mobile-data and Wi-Fi state,
 * and marks the upgrade entry with a drawn badge. onCreate resolves the preferences and prepares
 * the badge drawable and paint. onViewCreated then uses them through createImageBitmap when the
 * stored has_upgrade flag is set. Clicking the mobile-data checkbox toggles data through a
 * reflective ConnectivityManager call and then re-reads the real state.
 */
package com.galnovik.settings.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;

import bluefay.DrawableIds;
import bluefay.preference.CheckBoxPreference;
import bluefay.preference.Preference;
import bluefay.preference.PreferenceScreen;
import bluefay.preference.ValuePreference;

import com.bluefay.core.Log2;
import com.bluefay.preference.PSPreferenceFragment;
import com.bluefay.util.AppUtils;
import com.bluefay.util.NetworkUtils;
import com.galnovik.settings.DimenRes;
import com.galnovik.settings.SummaryIds;
import com.galnovik.settings.XmlIds;

import java.lang.reflect.Method;

public class SettingsFragment extends PSPreferenceFragment {

    private CheckBoxPreference mobileNetworkPref;
    private ValuePreference wifiNetworkPref;
    private Preference upgradePref;
    private String upgradeSummary;
    private Drawable newBadge;
    private Paint counterPaint;
    /**
     * Reused by createImageBitmap to receive the measured text bounds, so no Rect is allocated per
     * badge.
     */
    private Rect counterRect = new Rect();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(XmlIds.settings);

        upgradePref = findPreference("pref_upgrade");
        // The summary from XML is saved before onViewCreated can replace it with a spanned
        // version, so the plain text stays available to rebuild or restore.
        upgradeSummary = upgradePref.getSummary().toString();

        newBadge = mContext.getResources().getDrawable(DrawableIds.counterBackground);
        counterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        counterPaint.setARGB(255, 255, 255, 255);
        counterPaint.setTextAlign(Paint.Align.CENTER);
        counterPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // White, bold, centered text lets createImageBitmap use the badge's horizontal midpoint as
        // the x coordinate.
        counterPaint.setTextSize(mContext.getResources().getDimension(DimenRes.counterTextSize));

        mobileNetworkPref = (CheckBoxPreference) findPreference("pref_settings_mobile_network");
        if (mobileNetworkPref != null) {
       		TelephonyManager tm = (TelephonyManager) mContext
       				.getSystemService(Context.TELEPHONY_SERVICE);
       		// Without a ready SIM the checkbox is disabled rather than showing a data state that
       		// cannot apply.
       		boolean isSimReady =  (tm.getSimState() == TelephonyManager.SIM_STATE_READY);
       		if (isSimReady) {
       			mobileNetworkPref.setChecked(NetworkUtils.isMobileDataEnabled(mContext));
       		} else {
       			mobileNetworkPref.setEnabled(false);
       		}
            
        }
        wifiNetworkPref = (ValuePreference) findPreference("pref_settings_wifi_network");
        if (wifiNetworkPref != null) {
            wifiNetworkPref.setShowValue(true);
            if (((WifiManager) mContext
                    .getSystemService(Context.WIFI_SERVICE)).isWifiEnabled()) {
                WifiInfo wifiInfo = ((WifiManager) mContext
                        .getSystemService(Context.WIFI_SERVICE))
                        .getConnectionInfo();
                String ssid = null;
                if (wifiInfo != null) {
                    ssid = wifiInfo.getSSID();
                    // trim the quotation around the ssid
                    if (ssid != null && ssid.length() > 2
                            && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                        // For the quoted SSID "Home" (length 6), substring(1, 5) gives Home; a
                        // value of exactly two quotes fails the length check and is kept as is.
                        ssid = ssid.substring(1, ssid.length() - 1);
                    }
                }
                Log2.debug("ssid:" + ssid);
                // Null, "0x" and WifiManager.UNKNOWN_SSID all mean no usable network name, so the
                // row shows the not-connected summary instead of a value.
                if (ssid == null || ssid.equals("0x") || ssid.equals(WifiManager.UNKNOWN_SSID)) {
                    wifiNetworkPref.setValueRes(SummaryIds.wifiNotConnected);
                } else {
                    wifiNetworkPref.setValue(ssid);
                }
            } else {
                wifiNetworkPref.setValueRes(SummaryIds.wifiDisabled);
            }
        }

    }

    @Override
	public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (preference == mobileNetworkPref) {
            // isChecked is passed as the requested state. Re-reading afterwards makes the box show
            // the actual data state, so a failed reflective call leaves it matching reality.
            setMobileDataEnabled(mContext, mobileNetworkPref.isChecked());
            mobileNetworkPref.setChecked(NetworkUtils.isMobileDataEnabled(mContext));
            return true;
        }
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // has_upgrade is written by UpgradeManager.setHasUpgrade; when it is false the plain
        // summary is restored, dropping any badge from an earlier view.
        if (AppUtils.getBoolean(mContext, "has_upgrade")) {
            String summary = upgradeSummary;
            // Three spaces and the five-character [new] marker are appended, and the span runs
            // from summary.length()+3 to +8, covering exactly the marker. For example, a
            // 12-character summary gives a 20-character string with the span over indices 15 to
            // 20.
            SpannableString summaryText = SpannableString.valueOf(summary + "   [new]");
            // replace the "[new]" marker with the badge image
            summaryText.setSpan(new ImageSpan(mContext, createImageBitmap(), ImageSpan.ALIGN_BOTTOM),
                                 summary.length() + 3, summary.length() + 8,
                                 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            upgradePref.setSummary(summaryText);
        } else {
        	upgradePref.setSummary(upgradeSummary);
        }
    }
       
    /**
     * Draws the badge drawable at its intrinsic size into a new ARGB bitmap and writes a centered
     * "1" on it; returns null when no badge drawable was loaded.
     */
    private Bitmap createImageBitmap() {
        if (newBadge == null) {
            return null;
        }

        int width = newBadge.getIntrinsicWidth();
        int height = newBadge.getIntrinsicHeight();
        // Measures the glyph's tight bounds so its height can be used for the vertical centering
        // below.
        counterPaint.getTextBounds("1", 0, "1".length(), counterRect);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Bounds must be set before draw; otherwise the drawable paints into its default empty
        // bounds and nothing appears.
        newBadge.setBounds(0, 0, width, height);
        newBadge.draw(canvas);

        float x = width / 2.0f;

        // drawText takes the baseline, so the baseline is placed at the top gap plus the text
        // height, centering the glyph. For example, height 40 and text height 14 give y = 13 + 14
        // = 27.
        float y = (height - counterRect.height()) / 2.0f + (float) counterRect.height() ;
        Log2.debug("width:%d,height:%d", width, height);
        Log2.debug("mCounterRect.height():%s", counterRect.height());

        canvas.drawText("1", x, y, counterPaint);

        return bitmap;
    }
    
    /**
     * Looks up setMobileDataEnabled(boolean) on the ConnectivityManager by reflection and invokes
     * it. Any failure, such as a missing method or an exception wrapped in
     * InvocationTargetException, is logged and leaves the state unchanged, which
     * onPreferenceTreeClick then shows by re-reading.
     */
    private static void setMobileDataEnabled(Context context, boolean enabled) {
    	try {
    		ConnectivityManager cm = (ConnectivityManager)
    				context.getSystemService(Context.CONNECTIVITY_SERVICE);
			Method method = cm.getClass().getMethod("setMobileDataEnabled", new Class<?>[]{
				boolean.class
			});
			method.invoke(cm, enabled);
		} catch (Exception e) {
			Log2.error(e);
		}
    }

}
