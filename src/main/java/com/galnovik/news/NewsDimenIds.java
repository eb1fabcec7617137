package com.galnovik.news;

/** Resource id used by the news module. */
public final class NewsDimenIds {

    /**
     * Fixed id in the app resource range (0x7f). It must stay in step with the generated
     * resources.
     */
    public static final int dimenResId     = 0x7f070011;

}
