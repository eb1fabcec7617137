/*
 * Base for modules AppLoader creates; subclasses override the empty onStart and onStop hooks.
 */
package com.galnovik.os;

import android.content.Context;

public class AppModule {
	public Context context;

	public void onStart() {
	}

	public void onStop() {
	}
}
