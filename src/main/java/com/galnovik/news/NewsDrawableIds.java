package com.galnovik.news;

/** Resource id used by the news module. */
public final class NewsDrawableIds {

    /**
     * Fixed id in the app resource range (0x7f). It must stay in step with the generated
     * resources.
     */
    public static final int drawableResId = 0x7f0f006e;

}
