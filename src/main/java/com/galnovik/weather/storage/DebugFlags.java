package com.galnovik.weather.storage;

public final class DebugFlags {
	/**
	 * When set, LogUtil logs debug messages and prefixes every message with thread and caller.
	 */
	public static boolean enabled = false;
}
