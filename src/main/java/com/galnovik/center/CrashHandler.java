package com.galnovik.center;

import android.util.Log;

import com.galnovik.os.AppModule;

/**
 * Logs every uncaught exception of the process and hands it on to the handler that was installed before.
 */
public class CrashHandler extends AppModule implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler previous;

	@Override
	public void onStart() {
		previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void onStop() {
		if (Thread.getDefaultUncaughtExceptionHandler() == this)
			Thread.setDefaultUncaughtExceptionHandler(previous);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "uncaught exception in thread " + thread.getName(), ex);
		if (previous != null)
			previous.uncaughtException(thread, ex);
	}
}
