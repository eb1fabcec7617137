package com.galnovik.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;

import com.android.settings.applications.ApplicationsFragment;
import com.bluefay.service.MsgService;
import com.galnovik.ProcessTestRunner;
import com.galnovik.center.CrashHandler;
import com.galnovik.launcher.LauncherApp;
import com.galnovik.settings.SettingsApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(ProcessTestRunner.class)
public class MainProcessStartTest {

	@Test
	public void geakAppStartsTheMainProcessModules() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof GeakApp);
		assertFalse(LauncherApp.isLauncherPackage());
		assertNotNull(SettingsApp.getUpgradeManager());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
	}

	@Test
	public void secretCodeMessageReachesTheSettingsHandler() {
		Application app = RuntimeEnvironment.getApplication();
		Message msg = Message.obtain(null, 100005,
				new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://588")));
		MsgService.a("geak.intent.action.MSG_SERVICE_MESSAGE", msg);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("bluefay.app.FragmentActivity", started.getComponent().getClassName());
		assertEquals(ApplicationsFragment.class.getName(), started.getStringExtra("fragment"));
	}

	@Test
	public void otherSecretCodesOpenNothing() {
		MsgService.a("geak.intent.action.MSG_SERVICE_MESSAGE", Message.obtain(null, 100005,
				new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://4636"))));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
