package com.galnovik.cloud;

import static com.galnovik.ProcessTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.bluefay.preference.PSPreferenceFragment;
import com.galnovik.ProcessTestRunner;
import com.galnovik.cloud.ui.HomeFragment;
import com.galnovik.cloud.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(ProcessTestRunner.class)
@Config(shadows = CloudTesting.SignIn.class)
public class CloudHomeTest {

	@Rule
	public final ExternalResource cloud = CloudTesting.server();

	/** The launcher's tools folder opens the cloud by class name. */
	static Activity openCloud() {
		Intent intent = new Intent().setClassName(CloudTesting.context(), "com.galnovik.cloud.ui.MainActivity");
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	static PSPreferenceFragment fragment(Activity activity, Class<?> type) {
		return (PSPreferenceFragment) activity.getFragmentManager().findFragmentByTag(type.getName());
	}

	@Test
	public void withoutAccountItAsksForOneThenShowsTheUsersNameAndAvatar() throws Exception {
		Activity activity = openCloud();
		waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(100, signIn.requestCode);

		CloudTesting.signIn("ann@example.org", "t1", true);
		try (FileOutputStream out = new FileOutputStream(new File(CloudTesting.data, "t1/avatar.png"))) {
			Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, null);

		PSPreferenceFragment home = fragment(activity, HomeFragment.class);
		assertEquals("ann@example.org", home.findPreference("pref_titlebar").getTitle());
		ListView list = (ListView) home.getView();
		// The title row and Contacts: the Messages and Pictures screens are not in the tree.
		assertEquals(2, list.getAdapter().getCount());
		waitUntil(() -> {
			ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
			return row.getChildAt(0) instanceof ImageView;
		});
	}
}
