package com.galnovik.launcher;

import com.galnovik.os.R;

/**
 * The folder icon's title view (a CounterTextView).
 */
public final class Ids {
	public static final int folderTitle = R.id.folderTitle;
}
