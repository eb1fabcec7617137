package com.galnovik.dialer.contactdb;

import java.util.Comparator;

final class NameComparator implements Comparator {
  @Override
  public final int compare(Object lhs, Object rhs) {
    ContactRow row0 = (ContactRow)lhs;
    ContactRow row1 = (ContactRow)rhs;
    // Orders by the sort_key column, ignoring case.
    return String.CASE_INSENSITIVE_ORDER.compare(row0.sortKey, row1.sortKey);
  }
}
