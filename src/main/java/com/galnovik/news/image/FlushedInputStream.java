package com.galnovik.news.image;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A stream whose skip goes on until it has skipped what was asked or the stream ends, as the
 * bitmap decoder expects; a plain network stream may skip nothing before its data has arrived.
 */
final class FlushedInputStream extends FilterInputStream {

    FlushedInputStream(InputStream in) {
        super(in);
    }

    @Override
    public final long skip(long n) throws IOException {
        long total = 0;
        while (total < n) {
            long skipped = in.skip(n - total);
            if (skipped == 0) {
                if (read() < 0) {
                    break;
                }
                skipped = 1;
            }
            total += skipped;
        }
        return total;
    }
}
