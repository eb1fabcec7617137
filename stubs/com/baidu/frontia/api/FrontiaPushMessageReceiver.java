// Stand-in for Baidu Frontia push's message receiver (outside SDK, not served by any registry): the broadcasts of the
// push stand-in (com.baidu.android.pushservice.PushManager) reach the app's subclass as its callbacks.
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;

import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {
	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List sucessTags, List failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List sucessTags, List failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

	@Override
	public void onReceive(Context context, Intent intent) {
		if (PushManager.ACTION_MESSAGE.equals(intent.getAction())) {
			onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
		} else if (PushManager.ACTION_RECEIVE.equals(intent.getAction())) {
			int errorCode = intent.getIntExtra("error_code", 0);
			String requestId = intent.getStringExtra("request_id");
			if ("method_bind".equals(intent.getStringExtra("method")))
				onBind(context, errorCode, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
						intent.getStringExtra("channel_id"), requestId);
			else if ("method_unbind".equals(intent.getStringExtra("method")))
				onUnbind(context, errorCode, requestId);
		}
	}
}
