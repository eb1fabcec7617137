// Stand-in for the bluefay framework's obfuscated stopwatch (outside library, not served by any registry): a() starts, b() stops and logs the time taken.
package com.bluefay.b;

import android.os.SystemClock;

public class i {
	private final String name;
	private long start;

	public i(String name) {
		this.name = name;
	}

	public void a() {
		start = SystemClock.elapsedRealtime();
	}

	public void b() {
		g.a("%s took %d ms", name, SystemClock.elapsedRealtime() - start);
	}
}
