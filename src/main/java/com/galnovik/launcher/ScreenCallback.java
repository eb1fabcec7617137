/*
 * Callbacks for a screen list: one at start, and one each for selecting or deleting the screen at
 * an index.
 */
package com.galnovik.launcher;

public abstract interface ScreenCallback {
	public abstract void onStart();

	public abstract void onSelected(int index);

	public abstract void onDeleted(int index);
}
