/*
 * Holds the dimension id that SettingsFragment passes to getDimension for the badge counter text
 * size.
 */
package com.galnovik.settings;

public final class DimenRes {

	public static final int counterTextSize = 2131427584;
}
