package com.galnovik.cloud;

import com.galnovik.os.R;

public final class CloudTitles {
    public static final int contact_preferences = R.xml.cloud_contact_preferences;
    public static final int home_preferences = R.xml.cloud_home_preferences;
}
