package com.galnovik.news;

/** Resource ids used by the news module. */
public final class NewsIds {

    /**
     * Fixed ids in the app resource range (0x7f). They must stay in step with the generated
     * resources.
     */
    public static final int shareFailed     = 0x7f0d00f4;

    public static final int idTertiary      = 0x7f0d00f7;

    public static final int idSecondary     = 0x7f0d00f8;

}
