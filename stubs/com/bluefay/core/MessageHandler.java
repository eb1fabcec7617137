// Stand-in for the bluefay framework's message handler (outside library, not served by any registry): a main-thread Handler with the message ids it takes from the bus.
package com.bluefay.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Arrays;

public class MessageHandler extends Handler {
	private volatile int[] ids;

	public MessageHandler(int[] ids) {
		super(Looper.getMainLooper());
		this.ids = ids;
	}

	public void registerMessage(int id) {
		int[] more = Arrays.copyOf(ids, ids.length + 1);
		more[ids.length] = id;
		ids = more;
	}

	boolean handles(int what) {
		for (int id : ids) {
			if (id == what)
				return true;
		}
		return false;
	}

	/** Messages sent through MsgService arrive here; unless overridden they go to handleMessage. */
	public void handleServiceMessage(Message msg) {
		handleMessage(msg);
	}
}
