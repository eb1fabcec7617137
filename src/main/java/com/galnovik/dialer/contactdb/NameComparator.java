/*
 * Gives ContactDatabase its contact order; the in-memory contact list is re-sorted with it after
 * every index load.
 */
package com.galnovik.dialer.contactdb;

import java.util.Comparator;

final class NameComparator implements Comparator {
  @Override
  public final int compare(Object lhs, Object rhs) {
    ContactRow lhsRow = (ContactRow)lhs;
    ContactRow rhsRow = (ContactRow)rhs;
    // Orders by the sort_key column, ignoring case.
    return String.CASE_INSENSITIVE_ORDER.compare(lhsRow.sortKey, rhsRow.sortKey);
  }
}
