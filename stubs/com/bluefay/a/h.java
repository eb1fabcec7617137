// Stand-in for the bluefay framework's obfuscated result callback (outside library, not served by any registry): a(code, message, data) is its one call; onResult and run lead to it.
package com.bluefay.a;

public interface h extends com.bluefay.android.Callback {
	void a(int code, String message, Object data);

	@Override
	default void onResult(int code, String message, Object data) {
		a(code, message, data);
	}
}
