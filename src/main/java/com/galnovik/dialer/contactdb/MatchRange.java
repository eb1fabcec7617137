package com.galnovik.dialer.contactdb;

/**
 * Characters start (inclusive) to end (exclusive) of a display name that the typed keys matched.
 */
public final class MatchRange {
    public final int start;
    public final int end;

    MatchRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
