// Stand-in for the bluefay framework's obfuscated message handler (outside library, not served by any registry).
package com.bluefay.e;

public class b extends com.bluefay.core.MessageHandler {
	public b(int[] ids) {
		super(ids);
	}
}
