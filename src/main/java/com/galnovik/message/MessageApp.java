package com.galnovik.message;

import android.content.Context;
import android.content.Intent;

import com.galnovik.os.AppModule;

/**
 * 短信模块: started by GeakApp in the ":pcs" process, where the message screens and receivers run.
 */
public class MessageApp extends AppModule {
	private static MessageManager messageManager;
	private static ContactStore contactStore;
	private static UserManager userManager;
	private static ServerApi serverApi;

	@Override
	public void onStart() {
		contactStore = new ContactStore(context);
		userManager = new UserManager(context);
		serverApi = new ServerApi();
		messageManager = new MessageManager(context);
	}

	@Override
	public void onStop() {
		messageManager.release();
	}

	public static MessageManager getMessageManager() {
		return messageManager;
	}

	public static ContactStore getContactStore() {
		return contactStore;
	}

	public static ContactStore getContactManager() {
		return contactStore;
	}

	public static UserManager getUserManager() {
		return userManager;
	}

	public static ServerApi getAuthManager() {
		return serverApi;
	}

	public static ServerApi getServerApi() {
		return serverApi;
	}

	public static ServerApi getPushConfig() {
		return serverApi;
	}

	/** The manager under the name of the store that the online-message tasks save and send through. */
	public static MessageManager getMessageStore() {
		return messageManager;
	}

	/** True when the suite has a message settings screen to open. */
	public static boolean isAdvancedSettingsEnabled() {
		Context context = com.bluefay.e.a_2.a();
		Intent intent = new Intent("geak.intent.action.MESSAGE_SETTINGS_MAIN").setPackage(context.getPackageName());
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	/** True when no contacts app of the suite picks contacts, so the system's is used. */
	public static boolean useSystemContacts() {
		Intent pick = new Intent("geak.intent.action.PICK").setType("vnd.android.cursor.dir/contact");
		return com.bluefay.e.a_2.a().getPackageManager().resolveActivity(pick, 0) == null;
	}
}
