/*
 * Orders row arrays by where the query first occurs in their number, earliest first.
 */
package com.galnovik.dialer.contactdb;

import java.util.Comparator;

final class SubstringComparator implements Comparator {

    private final String query;

    public SubstringComparator(String query) {
        this.query = query;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        // element 4 of each row holds the number
        String lhsNumber = (String) ((Object[]) lhs)[4];
        String rhsNumber = (String) ((Object[]) rhs)[4];

        // With query "12", "1299" gives 0 and "5512" gives 2, so "1299" sorts first. A number
        // without the query gives -1 and sorts before both.
        return lhsNumber.indexOf(query) - rhsNumber.indexOf(query);
    }
}
