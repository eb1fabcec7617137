/*
 * Declares a single callback, onLoaded, which takes no arguments and returns nothing.
 */
package com.galnovik.launcher;

public interface LoaderCallback {

	void onLoaded();
}
