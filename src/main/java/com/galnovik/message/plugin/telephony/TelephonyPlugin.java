/*
 * Message plugin that sends items of type 0 or 1 over SMS and keeps the user id restored from a
 * saved bundle. Type 0 is sent synchronously on the calling thread through SmsSender, with only
 * onStart reported. Type 1 goes through SmsSendTask, which also reports the result and updates the
 * stored state. Items of any other type are ignored.
 */
package com.galnovik.message.plugin.telephony;

import android.os.AsyncTask;
import android.os.Bundle;

import com.bluefay.util.Log2;
import com.galnovik.message.model.MessageItem;
import com.galnovik.message.plugin.MessagePlugin;
import com.galnovik.message.plugin.SendCallback;

/**
 * 短信消息发送插件类
 */
public class TelephonyPlugin implements MessagePlugin {
	private int userId;
	
	@Override
	public final int getUserId(){
		return userId;
	}

	@Override
	public final void release() {
	}

	@Override
	public final void restoreFromBundle(Bundle savedPluginState) {
		// When the bundle has no "user_id", the previous value is kept, which is 0 on a new
		// instance.
		if(savedPluginState.containsKey("user_id")){
			userId = savedPluginState.getInt("user_id");
		}
	}

	@Override
	public final void send(final MessageItem messageItem, SendCallback callback) {
		Log2.debug("send:"+messageItem);
		if (messageItem.getType() == 0) {
			if (callback != null) {
				callback.onStart(messageItem);
			}
			new SmsSender();
            SmsSender.sendSms(messageItem);
		} else if (messageItem.getType() == 1) {
			if (callback != null) {
				callback.onStart(messageItem);
			}
			new SmsSendTask(messageItem, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Long[0]);
		}
	}
}
