package com.galnovik.settings;

import com.galnovik.os.R;

public final class XmlIds {

	public static final int settings = R.xml.settings;
	public static final int upgrade = R.xml.upgrade;
}
