/*
 * Static helpers that build android.os.Message objects and pass them to MsgService static calls: a
 * token string, a reset, a boolean flag in arg1, and one message per matching activity. Each kind
 * uses its own fixed what code, which receivers must match.
 */
package com.galnovik.os;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Message;

import com.bluefay.service.MsgService;

import java.util.List;

public class MessageSender extends com.bluefay.e.c {
	public static void sendToken(String token) {
		Message message = Message.obtain();
		message.what = 105006;
		Bundle bundle = new Bundle();
		bundle.putString("token", token);
		message.setData(bundle);
		MsgService.a("geak.intent.action.MSG_SERVICE_MESSAGE",
				message);
	}

	public static void notifyActivities(String action, int arg) {
		Intent intent = new Intent(action);
		PackageManager packageManager = com.bluefay.e.a_2.a().getPackageManager();

		// One message is built per activity that can handle the action, with its ComponentName in
		// obj and arg in arg1. If no activity matches, nothing is passed on.
		List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);
		for (ResolveInfo info : infos) {
			ComponentName componentName = new ComponentName(
					info.activityInfo.packageName, info.activityInfo.name);

			Message message = Message.obtain();
			message.what = 101001;
			message.arg1 = arg;
			message.obj = componentName;

			MsgService.a(com.bluefay.e.a_2.a().getPackageName(), MsgService.class.getName(),
					message);
		}
	}
	
	public static void sendFlag(boolean flag)
	{
		Message message = Message.obtain();
		message.what = 106001;
		// True becomes arg1 1 and false becomes 0.
		message.arg1 = flag ? 1 : 0;
		com.bluefay.e.a_2.b().c(message);
	}

	public static void sendReset() {
		Message message = Message.obtain();
		message.what = 105007;
		MsgService.a("geak.intent.action.MSG_SERVICE_MESSAGE",
				message);
	}
}
