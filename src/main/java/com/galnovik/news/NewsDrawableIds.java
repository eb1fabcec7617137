package com.galnovik.news;

import com.galnovik.os.R;

/** Resource id used by the news module. */
public final class NewsDrawableIds {

    /**
     * The news preference XML (news.ui.SettingsFragment). Its first value, 0x7f0f006e, used the
     * type byte that the styles keep, so it takes the generated id.
     */
    public static final int settingsXml = R.xml.news_settings;

}
