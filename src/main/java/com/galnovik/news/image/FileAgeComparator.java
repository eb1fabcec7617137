package com.galnovik.news.image;

import java.io.File;
import java.util.Comparator;

/**
 * Orders cache files by last use, the oldest first.
 */
final class FileAgeComparator implements Comparator {
    final ImageDiskCache cache;

    FileAgeComparator(ImageDiskCache cache, byte unused) {
        this.cache = cache;
    }

    @Override
    public final int compare(Object a, Object b) {
        return Long.compare(((File) a).lastModified(), ((File) b).lastModified());
    }
}
