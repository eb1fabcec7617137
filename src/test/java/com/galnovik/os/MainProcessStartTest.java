package com.galnovik.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;

import com.android.settings.applications.ApplicationsFragment;
import com.bluefay.service.MsgService;
import com.galnovik.ProcessTestRunner;
import com.galnovik.center.CrashHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(ProcessTestRunner.class)
public class MainProcessStartTest {

	/** The crashes that reach the handler the host had before the suite started. */
	static final List<Throwable> handedOn = new ArrayList<Throwable>();

	@BeforeClass
	public static void hostHandler() {
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
	}

	@Test
	public void geakAppStartsTheMainProcessModules() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof GeakApp);

		// A crash on any thread is logged and handed on to the handler that was there before.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		IllegalStateException crash = new IllegalStateException("crash");
		Thread worker = new Thread(() -> {
			throw crash;
		}, "worker");
		worker.start();
		worker.join();
		assertTrue(handedOn.contains(crash));
		assertSame(crash, ShadowLog.getLogsForTag("CrashHandler").get(0).throwable);
	}

	static Intent sendSecretCode(String code) {
		MsgService.a("geak.intent.action.MSG_SERVICE_MESSAGE", Message.obtain(null, 100005,
				new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://" + code))));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void secretCode588ReachesTheSettingsHandlerAndOpensTheApps() {
		Intent started = sendSecretCode("588");
		assertEquals("bluefay.app.FragmentActivity", started.getComponent().getClassName());
		assertEquals(ApplicationsFragment.class.getName(), started.getStringExtra("fragment"));
		assertNull(sendSecretCode("4636"));
	}
}
