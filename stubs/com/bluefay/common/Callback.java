// Stand-in for the bluefay framework's result callback (outside library, not served by any registry).
package com.bluefay.common;

public interface Callback {
	void onResult(int code, String message, Object data);
}
