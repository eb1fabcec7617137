package com.galnovik.dialer.contactdb;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Matches typed dial pad keys against names and numbers. A name is kept as one PhoneIndex per
 * word, whose key is the word's letters on the dial pad ("Ann Lee" gives 266 and 533); keys typed
 * for the start of one word and of the words after it match ("26", "25", "2665").
 */
final class NumberMatcher {

    /**
     * Orders the readings of one word by their keys.
     */
    static final Comparator KEY_ORDER = new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
            return ((NumberKey) lhs).digits.compareTo(((NumberKey) rhs).digits);
        }
    };

    /**
     * One entry per word of the name, its id being the word's offset in the name.
     */
    static ArrayList buildEntries(String name) {
        ArrayList entries = new ArrayList();
        if (name == null) {
            return entries;
        }
        int start = -1;
        for (int i = 0; i <= name.length(); i++) {
            boolean letter = i < name.length() && Character.isLetterOrDigit(name.charAt(i));
            if (letter && start < 0) {
                start = i;
            } else if (!letter && start >= 0) {
                String word = name.substring(start, i);
                entries.add(new PhoneIndex(start, word, word));
                start = -1;
            }
        }
        return entries;
    }

    /**
     * The ranges of the name that the query's keys cover, or null when they do not match.
     */
    static ArrayList matchEntries(ArrayList entries, String query) {
        if (entries == null || TextUtils.isEmpty(query)) {
            return null;
        }
        for (int i = 0; i < entries.size(); i++) {
            ArrayList ranges = new ArrayList();
            if (match(entries, i, query, ranges)) {
                return ranges;
            }
        }
        return null;
    }

    /**
     * Matches the rest of the query from word i on: a prefix of word i, then the words after it.
     */
    private static boolean match(ArrayList entries, int i, String query, ArrayList ranges) {
        if (query.length() == 0) {
            return true;
        }
        if (i >= entries.size()) {
            return false;
        }
        PhoneIndex word = (PhoneIndex) entries.get(i);
        for (int k = 0; k < word.entries.size(); k++) {
            String digits = ((NumberKey) word.entries.get(k)).digits;
            for (int n = Math.min(digits.length(), query.length()); n > 0; n--) {
                if (digits.regionMatches(true, 0, query, 0, n)) {
                    ranges.add(new MatchRange(word.id, word.id + n));
                    if (match(entries, i + 1, query.substring(n), ranges)) {
                        return true;
                    }
                    ranges.remove(ranges.size() - 1);
                }
            }
        }
        return false;
    }

    /**
     * True when the typed keys occur anywhere in the number.
     */
    static boolean matchesQuery(String number, String query) {
        return number != null && number.contains(query);
    }
}
