/*
 * Entry activity that opens the conversation list, rebuilds it on configuration changes, and on
 * each resume compares this package with the default SMS package. That lookup passes the
 * Telephony.Sms class name and getDefaultSmsPackage to com.bluefay.a.g.a. A differing result shows
 * a prompt whose listeners are built with this activity. Pause and resume are also reported to
 * MobclickAgent.
 */
package com.galnovik.message.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import bluefay.app.FragmentActivity;

import com.galnovik.message.R;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends FragmentActivity {

	// asks the system to make this app the default SMS app
	static void requestDefaultSmsApp(MainActivity activity) {
		// The package extra names the app to become default; the system then asks the user to
		// confirm the change.
		Intent intent = new Intent("android.provider.Telephony.ACTION_CHANGE_DEFAULT");
		intent.putExtra("package", activity.getPackageName());
		com.bluefay.a.g.a(activity, intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Either branch removes the existing list fragment and adds a fresh one; only when c() is
		// false is the message fragment removed too.
		if (c()) { // Two-pane mode
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Fragment listFragment = getFragmentManager().findFragmentByTag(ConversationListFragment.class.getName());
			if (listFragment != null) {
				ft.remove(listFragment);
			}
			// commitAllowingStateLoss commits even after state has been saved, at the cost of that
			// change not being restored.
			ft.commitAllowingStateLoss();
			a(ConversationListFragment.class.getName(), null, false);
		} else { // Single-pane mode
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Fragment listFragment = getFragmentManager().findFragmentByTag(ConversationListFragment.class.getName());
			if (listFragment != null) {
				ft.remove(listFragment);
			}
			Fragment messageFragment = getFragmentManager().findFragmentByTag(MessageListFragment.class.getName());
			if (messageFragment != null) {
				ft.remove(messageFragment);
			}
			ft.commitAllowingStateLoss();
			a(ConversationListFragment.class.getName(), null, false);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		b();
		a(ConversationListFragment.class.getName(), null, false);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// getDefaultSmsPackage exists only from KitKat on, so older versions skip the check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			String myPkgName = getPackageName();
			Object defPkgName = com.bluefay.a.g.a("android.provider.Telephony$Sms", "getDefaultSmsPackage", getBaseContext());
			// A null result shows no prompt.
			if (defPkgName != null) {
				if (!myPkgName.equals(defPkgName.toString())) {
					// Because this runs in every onResume, the prompt appears on each resume while
					// another package is the default.
					a(R.string.default_sms_title, R.string.default_sms_message, positiveListener, negativeListener);
				} else {
					com.bluefay.b.g.a("ExampleSms is default");
				}
			}
		}
	}

	/**
	 * Field initializers run at construction, so both listeners exist before the first onResume.
	 */
	private DialogInterface.OnClickListener positiveListener = new DefaultSmsConfirmListener(this);
	private DialogInterface.OnClickListener negativeListener = new DefaultSmsCancelListener(this);

}
