package com.galnovik.dialer.contactdb;

import android.database.AbstractCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A cursor over rows built in memory. newRow only makes the array; addRow or addRows puts it in.
 * An empty cell reads as 0 or null. In search results, column 9 holds the name's MatchRanges.
 */
public final class RowBuilder extends AbstractCursor {
    private final String[] columns;
    private final ArrayList rows;

    public RowBuilder(String[] columns, int capacity) {
        this.columns = columns;
        this.rows = new ArrayList(capacity);
    }

    public Object[] newRow() {
        return new Object[columns.length];
    }

    public void addRow(Object[] row) {
        rows.add(row);
    }

    public void addRows(ArrayList newRows) {
        rows.addAll(newRows);
    }

    /**
     * The MatchRanges of the current row, or null when the number matched rather than the name.
     */
    public List getMatches() {
        return (List) get(9);
    }

    private Object get(int column) {
        return ((Object[]) rows.get(getPosition()))[column];
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public String[] getColumnNames() {
        return columns;
    }

    @Override
    public String getString(int column) {
        Object value = get(column);
        return value == null ? null : value.toString();
    }

    @Override
    public short getShort(int column) {
        return (short) getLong(column);
    }

    @Override
    public int getInt(int column) {
        return (int) getLong(column);
    }

    @Override
    public long getLong(int column) {
        Object value = get(column);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    @Override
    public float getFloat(int column) {
        return (float) getDouble(column);
    }

    @Override
    public double getDouble(int column) {
        Object value = get(column);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    @Override
    public boolean isNull(int column) {
        return get(column) == null;
    }
}
