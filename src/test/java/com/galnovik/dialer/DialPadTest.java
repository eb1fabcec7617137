package com.galnovik.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.ToneGenerator;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.galnovik.ProcessTestRunner;
import com.galnovik.dialer.ui.MainActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(ProcessTestRunner.class)
@ProcessTestRunner.InProcess("pcs")
public class DialPadTest {

	static ActivityController<MainActivity> controller;

	/** Opens the phone screen through the intent (the launcher's, or DIAL/VIEW) as the system resolves it. */
	static MainActivity open(Intent intent) throws Exception {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertEquals(MainActivity.class.getName(), info.activityInfo.name);
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		PhoneProviders.idle();
		return controller.get();
	}

	static void press(MainActivity activity, int... ids) {
		for (int id : ids)
			activity.findViewById(id).performClick();
		PhoneProviders.idle();
	}

	static String input(MainActivity activity) {
		return ((EditText) activity.findViewById(R.id.number_input_container)).getText().toString();
	}

	@Before
	public void setUp() throws Exception {
		PhoneProviders.install();
	}

	@Test
	public void padTypesWithTonesDeletesAndCalls() throws Exception {
		MainActivity activity = open(new Intent("geak.intent.action.PHONE_MAIN"));
		press(activity, R.id.num_1, R.id.num_3, R.id.num_8, R.id.num_9);
		activity.findViewById(R.id.num_0).performLongClick();
		assertEquals("1389+", input(activity));
		List<ShadowToneGenerator.Tone> tones = ShadowToneGenerator.getPlayedTones();
		assertEquals(4, tones.size());
		assertEquals(ToneGenerator.TONE_DTMF_3, tones.get(1).type());
		// typing hides the tabs and shows the delete key
		assertEquals(View.GONE, activity.findViewById(R.id.dialer_tabs).getVisibility());
		press(activity, R.id.backspace_button, R.id.backspace_button);
		assertEquals("138", input(activity));

		press(activity, R.id.call_button);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:138"), call.getData());
		assertEquals("", input(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.dialer_tabs).getVisibility());

		// with nothing typed, the call key calls nobody
		press(activity, R.id.call_button);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void dialAndViewIntentsFillTheNumber() throws Exception {
		MainActivity activity = open(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:1-800-FLOWERS")));
		assertEquals("18003569377", input(activity));

		// the screen is open already: the new intent comes between its pause and resume
		controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:010,123"))).resume();
		PhoneProviders.idle();
		assertEquals("010", input(activity));
	}

	@Test
	public void specialCodes() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		shadowOf(tm).setDeviceId("358240051111110");
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		MainActivity activity = open(new Intent("geak.intent.action.PHONE_MAIN"));

		press(activity, R.id.num_star, R.id.num_sharp, R.id.num_0, R.id.num_6, R.id.num_sharp);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("IMEI", shadowOf(dialog).getTitle().toString());
		assertEquals("358240051111110", shadowOf(dialog).getMessage().toString());
		assertEquals("", input(activity));

		press(activity, R.id.num_star, R.id.num_sharp, R.id.num_star, R.id.num_sharp, R.id.num_4, R.id.num_6,
				R.id.num_3, R.id.num_6, R.id.num_sharp, R.id.num_star, R.id.num_sharp, R.id.num_star);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent secret = sent.get(sent.size() - 1);
		assertEquals("android.provider.Telephony.SECRET_CODE", secret.getAction());
		assertEquals(Uri.parse("android_secret_code://4636"), secret.getData());
		assertEquals("", input(activity));
		assertTrue(shadowOf(dialog).isCancelable() == false);
	}
}
