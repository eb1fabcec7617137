// Stand-in for the bluefay framework's result callback under its util name (outside library, not served by any registry): run and onResult are one call; implementers write one.
package com.bluefay.util;

public interface Callback extends com.bluefay.common.Callback {
	default void run(int code, String message, Object data) {
		onResult(code, message, data);
	}

	@Override
	default void onResult(int code, String message, Object data) {
		run(code, message, data);
	}
}
