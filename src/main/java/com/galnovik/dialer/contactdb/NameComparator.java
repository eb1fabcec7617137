package com.galnovik.dialer.contactdb;

import java.util.Comparator;

final class NameComparator implements Comparator {
  @Override
  public final int compare(Object lhs, Object rhs) {
    ContactRow row0 = (ContactRow)lhs;
    ContactRow row1 = (ContactRow)rhs;
    // Orders by normalizedNumber, ignoring case; reloadIndex and reloadAll fill that field from
    // the sort_key column.
    return String.CASE_INSENSITIVE_ORDER.compare(row0.normalizedNumber, row1.normalizedNumber);
  }
}
