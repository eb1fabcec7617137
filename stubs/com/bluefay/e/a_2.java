// Stand-in for the bluefay framework's Application base (outside library, not served by any registry): a() = the application, b() = its message bus, f() = process name.
package com.bluefay.e;

import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.bluefay.core.AppContext;

import java.io.FileInputStream;
import java.io.IOException;

public class a_2 extends Application {
	private static a_2 instance;
	private static AppContext bus;

	public a_2() {
		instance = this;
		bus = new AppContext();
	}

	public static Context a() {
		return instance;
	}

	public static synchronized AppContext b() {
		if (bus == null)
			bus = new AppContext();
		return bus;
	}

	/** Registers handler on the bus. */
	public static void a(b handler) {
		b().register(handler);
	}

	public static void b(b handler) {
		b().unregister(handler);
	}

	public static String f() {
		String name = Process.myProcessName();
		if (name == null || name.isEmpty())
			name = Application.getProcessName();
		if (name == null || name.isEmpty()) {
			try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
				name = new String(in.readAllBytes(), "UTF-8").split("\0")[0];
			} catch (IOException e) {
				name = null;
			}
		}
		return name;
	}
}
