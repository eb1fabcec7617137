/*
 * Log helpers under one fixed tag: debug writes only when DebugFlags.enabled is set, while error
 * always writes. With the flag set, both prefix the message with the thread and the calling class
 * and method, and debug also adds a timestamp. A null message is dropped.
 */
package com.galnovik.weather.util;

import android.util.Log;

import com.galnovik.weather.storage.DebugFlags;

public final class LogUtil {

    public static void debug(String message) {
        if (message != null) {
            if (DebugFlags.enabled) {
                Thread thread = Thread.currentThread();
                long threadId = thread.getId();
                String threadName = thread.getName();

                // Frame 3 is taken as the caller of debug; putting another wrapper method between
                // the caller and this one would make it report the wrapper instead.
                StackTraceElement ste = thread.getStackTrace()[3];
                String name = ste.getClassName();
                String methodName = ste.getMethodName();

                String timeStr = DateFormats.formatTime(System.currentTimeMillis());
                message = timeStr + " " + threadName + "(" + threadId + ")" + "--" + name + "::"
                        + methodName + " - " + message;
                Log.d("SndaWeatherWidget", message);
            }
        }
    }

    public static void error(String message) {
        if (message != null) {
            if (!DebugFlags.enabled) {
                Log.e("SndaWeatherWidget", message);
            }
            else {
                Thread thread = Thread.currentThread();
                long threadId = thread.getId();
                String threadName = thread.getName();

                // Uses the same frame offset as debug.
                StackTraceElement ste = thread.getStackTrace()[3];
                String name = ste.getClassName();
                String methodName = ste.getMethodName();
                message = threadName + "(" + threadId + ")" + "--" + name + "::" + methodName
                        + " - " + message;
                Log.e("SndaWeatherWidget", message);
            }
        }
    }
}
