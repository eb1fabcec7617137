package com.galnovik.dialer.location;

import android.content.Context;
import android.text.TextUtils;

import com.galnovik.dialer.util.PhoneUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Tells where a number is from, and which of its prefixes may be dropped when numbers are
 * compared. Its table is the asset dialer_number_locations.txt (kind, prefix, place a line).
 */
public final class NumberLocator {
    private static NumberLocator instance;

    private final ArrayList countries = new ArrayList();
    private final ArrayList areas = new ArrayList();
    private final ArrayList locals = new ArrayList();

    private NumberLocator(Context context) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("dialer_number_locations.txt"), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] fields = line.split("\t");
                    if (line.startsWith("#") || fields.length != 3) {
                        continue;
                    }
                    ArrayList list = "country".equals(fields[0]) ? countries
                            : "area".equals(fields[0]) ? areas : locals;
                    list.add(fields);
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            android.util.Log.e("NumberLocator", e.toString());
        }
    }

    public static synchronized NumberLocator getInstance() {
        if (instance == null) {
            instance = new NumberLocator(com.bluefay.e.a_2.a());
        }
        return instance;
    }

    /**
     * The entry of list with the longest prefix that number starts with, or null.
     */
    private static String[] find(ArrayList list, String number) {
        String[] best = null;
        for (int i = 0; i < list.size(); i++) {
            String[] entry = (String[]) list.get(i);
            if (number.startsWith(entry[1]) && (best == null || entry[1].length() > best[1].length())) {
                best = entry;
            }
        }
        return best;
    }

    private static String prefix(String[] entry) {
        return entry == null ? null : entry[1];
    }

    /**
     * The country calling code the number starts with ("+86", "0086"), or null.
     */
    public static String findCountryPrefix(String number) {
        return prefix(find(getInstance().countries, number));
    }

    /**
     * The area code the number starts with ("010"), or null.
     */
    public String findAreaPrefix(String number) {
        return prefix(find(areas, number));
    }

    public String findLocalPrefix(String number) {
        return prefix(find(locals, number));
    }

    /**
     * The place of the number's country code, or else of its area code or other prefix; null when
     * none is known.
     */
    public String getLocation(String number) {
        number = PhoneUtils.normalizeNumber(number);
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        String[] place = find(countries, number);
        if (place == null) {
            place = find(areas, number);
        }
        if (place == null) {
            place = find(locals, number);
        }
        return place == null ? null : place[2];
    }
}
