/*
 * Stores the user's city list and weather timestamps in one private SharedPreferences file. Ids
 * are kept as one space-separated string and names as one comma-separated string, with each item
 * prefixed by its separator. The readers split these back and drop blank pieces. setSelectedCity
 * also reorders the id list so the selected id comes first. Every write commits at once, and each
 * call fetches the preferences from the context again.
 */
package com.galnovik.weather.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.galnovik.weather.StringRes;
import com.galnovik.weather.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class CityPreferences {
    /**
     * Reassigned on every getPreferences call, so it holds only the last instance fetched.
     */
    private static SharedPreferences prefs;
    public static long getLastUpdateTime(Context context) {
        return getLong(context, context.getString(StringRes.pref_last_update_time));
    }

    /**
     * A missing key reads as 0.
     */
    public static long getLong(Context context, String key) {
        return getPreferences(context).getLong(key, 0L);
    }

    public static void setLastUpdateTime(Context context, long time) {
        putLong(context, context.getString(StringRes.pref_last_update_time), time);
    }

    private static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(key, value);
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
    }

    private static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Empty or null ids are skipped, so ["101", "", "202"] is stored as " 101 202". An empty list
     * stores an empty string, which getCityIds reads back as an empty list rather than as the
     * current city.
     */
    public static void saveCityIds(Context context, List<String> cities) {
        String idList = "";

        for (int i = 0; i < cities.size(); i++) {
            String id = cities.get(i);
            idList = idList + (TextUtils.isEmpty(id) ? "" : new StringBuilder(" ").append(id).toString());
        }
        putString(context, context.getString(StringRes.pref_city_ids), idList);
    }

    public static String getCurrentCity(Context context) {
        return getString(context, context.getString(StringRes.pref_current_city), "");
    }

    private static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setRefreshTime(Context context, long time) {
        putLong(context, context.getString(StringRes.pref_refresh_time), time);
    }

    public static void setCurrentCity(Context context, String cityId) {
        putString(context, context.getString(StringRes.pref_current_city), cityId);
    }

    /**
     * Each name gets a leading comma and empty or null names are dropped, so ["A,", "B"] becomes
     * ",A,,B". A name that contains a comma comes back from getCityNames as separate names.
     */
    public static void saveCityNames(Context context, List<String> names) {
        String nameList = "";

        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            nameList = nameList + (TextUtils.isEmpty(name) ? "" : new StringBuilder(",").append(name).toString());
        }

        putString(context, context.getString(StringRes.pref_city_names), nameList);
    }

    public static String getSelectedCity(Context context) {
        return getString(context, context.getString(StringRes.pref_selected_city), "");
    }

    public static void setSelectedCity(Context context, String cityId) {
        putString(context, context.getString(StringRes.pref_selected_city), cityId);

        // The list is reread after the selected key is written. The first match is removed and the
        // id is put at the front. For example, [a, b, c] selecting c gives [c, a, b], and
        // selecting d gives [d, a, b, c].
        List<String> cityList = getCityIds(context);
        int cityIdsSize = cityList.size();
        int index = -1;

        for (int i = 0; i < cityIdsSize; i++) {
            if (!cityList.get(i).equals(cityId))
                continue;
            index = i;
            break;
        }

        if (index >= 0) {
            cityList.remove(index);
        }

        cityList.add(0, cityId);
        saveCityIds(context, cityList);
    }

    public static List<String> getCityIds(Context context) {
        ArrayList cities = new ArrayList();
        // A null default tells an absent key apart from a stored empty string.
        String idList = getPreferences(context).getString(context.getString(StringRes.pref_city_ids), null);
        if (idList == null) {
            // With no saved list the result is the current city alone, which is an empty string
            // when none is set.
            cities.add(getCurrentCity(context));
        } else {
            // The leading space makes the first piece empty. So " 101 202" splits into "", "101"
            // and "202", and the blank check keeps just the two ids.
            String[] ids = idList.split(" ");

            for (int i = 0; i < ids.length; i++) {
                String id = ids[i];
                if (id.trim().length() > 0) {
                    cities.add(id);
                }
            }
            LogUtil.debug(new StringBuilder("cities:").append(cities).toString());
        }
        return cities;
    }

    /**
     * Returns true when the id is not in getCityIds. With no saved list, that means the id differs
     * from the current city.
     */
    public static boolean isCityNew(Context context, String cityId) {
        Log.e("22", "..");
        List<String> cityList = getCityIds(context);

        int cityIdsSize = cityList.size();
        int index = -1;

        for (int i = 0; i < cityIdsSize; i++) {
            if (!cityList.get(i).equals(cityId))
                continue;
            index = i;
            break;
        }

        boolean isCityNew;
        if (index >= 0) {
            isCityNew = false;
            Log.e("23", "..");
        } else {
            isCityNew = true;
        }

        Log.e("25", "..");

        return isCityNew;
    }

    public static List<String> getCityNames(Context context) {
        ArrayList cities = new ArrayList();
        // Unlike getCityIds, an absent key gives an empty list with no fallback.
        String nameList = getPreferences(context).getString(context.getString(StringRes.pref_city_names), null);
        if (nameList != null) {
            String[] names = nameList.split(",");
            for (int i = 0; i < names.length; i++) {
                String name = names[i];
                if (name.trim().length() > 0)
                    cities.add(name);
            }
            LogUtil.debug(new StringBuilder("cities:").append(cities).toString());
        }

        return cities;
    }

    private static SharedPreferences getPreferences(Context context) {
        // The file name is fixed and MODE_PRIVATE is used, so every method here reads and writes
        // the same store.
        CityPreferences.prefs = context.getSharedPreferences("weather_widget_preferences", Context.MODE_PRIVATE);

        return prefs;
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }


}
