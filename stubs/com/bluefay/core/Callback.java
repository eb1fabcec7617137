// Stand-in for the bluefay framework's result callback under its core name (outside library, not served by any registry): implementers write onResult; a and run lead to it.
package com.bluefay.core;

public interface Callback extends com.bluefay.a.h {
	@Override
	void onResult(int code, String message, Object data);

	@Override
	default void a(int code, String message, Object data) {
		onResult(code, message, data);
	}
}
