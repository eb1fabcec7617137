// Stand-in for the bluefay framework's obfuscated gallery image loader (outside library, not served by any registry): a() starts the requested loads.
package com.bluefay.a;

import android.content.Context;

public class i extends com.bluefay.core.ImageLoader {
	public i(Context context, int maxThreads) {
		super(context, maxThreads);
	}

	public void a() {
		loadPending();
	}
}
