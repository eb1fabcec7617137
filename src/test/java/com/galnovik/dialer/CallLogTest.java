package com.galnovik.dialer;

import static com.galnovik.ProcessTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.provider.CallLog.Calls;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.bluefay.core.MessageHandler;
import com.galnovik.ProcessTestRunner;
import com.galnovik.dialer.ui.MainActivity;
import com.galnovik.dialer.widget.ListItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

@RunWith(ProcessTestRunner.class)
@ProcessTestRunner.InProcess("pcs")
public class CallLogTest {
	MainActivity activity;
	ListView list;

	@Before
	public void setUp() throws Exception {
		PhoneProviders.install();
		PhoneProviders.addContact("Bob Stone", "+86 138 0013 8000");
		PhoneProviders.addCall("13800138000", Calls.MISSED_TYPE, 5);
		PhoneProviders.addCall("01087654321", Calls.INCOMING_TYPE, 60);
		PhoneProviders.addCall("13912340013", Calls.OUTGOING_TYPE, 120);
		PhoneProviders.addCall("13800138000", Calls.MISSED_TYPE, 200);
		PhoneProviders.addCall("-2", Calls.INCOMING_TYPE, 300);
		activity = DialPadTest.open(new Intent("geak.intent.action.PHONE_MAIN"));
		DialPadTest.press(activity, R.id.dialer_tab_call_log);
		list = ((ListFragment) activity.getFragmentManager().findFragmentByTag("call_log")).getListView();
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
	}

	List<String> names() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(row(i).nameText.getText().toString());
		return names;
	}

	ListItemView row(int position) {
		return (ListItemView) list.getAdapter().getView(position, null, list);
	}

	/** Taps the title and picks the filter menu's item at position. */
	void pick(int position) throws Exception {
		titleView().performClick();
		ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
		popup.performItemClick(position);
		PhoneProviders.idle();
	}

	com.galnovik.dialer.widget.TitleView titleView() {
		android.view.ViewGroup root = (android.view.ViewGroup) activity.getFragmentManager().findFragmentByTag("call_log").getView();
		return (com.galnovik.dialer.widget.TitleView) root.getChildAt(0);
	}

	/** Long-presses the row and returns the items of its menu. */
	AlertDialog longPress(int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		PhoneProviders.idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void listsOneRowPerNumberAndFiltersByType() throws Exception {
		assertEquals(Arrays.asList("Bob Stone", "01087654321", "13912340013", "Private number"), names());
		assertEquals(activity.getResources().getColor(R.color.dialer_call_log_name_missed), row(0).nameText.getCurrentTextColor());
		assertEquals("Beijing", row(1).locationText.getText().toString());

		pick(3);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("Missed calls", titleView().getText().toString());
		pick(1);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("01087654321", "Private number"), names());

		// a private number is not called back: its tap says what it is
		list.performItemClick(null, 1, 0);
		assertEquals("Private number", ShadowToast.getTextOfLatestToast());
		list.performItemClick(null, 0, 0);
		assertEquals(Uri.parse("tel:01087654321"), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void longPressMenuCallsAddsAndDeletesTheNumber() throws Exception {
		AlertDialog menu = longPress(0);
		assertEquals("Bob Stone", shadowOf(menu).getTitle().toString());
		assertEquals(Arrays.asList("Call", "Send a message", "Add to the blacklist", "Delete calls of this number"),
				Arrays.asList(Arrays.stream(shadowOf(menu).getItems()).map(CharSequence::toString).toArray()));
		shadowOf(menu).clickOnItem(0);
		assertEquals(Uri.parse("tel:13800138000"), shadowOf(activity).getNextStartedActivity().getData());

		menu = longPress(2);
		assertEquals(Arrays.asList("Call", "Send a message", "Add to contacts", "Add to the blacklist",
				"Remove from the blacklist", "Delete calls of this number"),
				Arrays.asList(Arrays.stream(shadowOf(menu).getItems()).map(CharSequence::toString).toArray()));
		shadowOf(menu).clickOnItem(1);
		assertEquals(Uri.parse("smsto:13912340013"), shadowOf(activity).getNextStartedActivity().getData());
		shadowOf(longPress(2)).clickOnItem(2);
		Intent add = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		assertEquals("13912340013", add.getStringExtra("phone"));

		shadowOf(longPress(0)).clickOnItem(3);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PhoneProviders.idle();
		assertEquals("Calls deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(0, PhoneProviders.calls("number = ?", "13800138000"));
		waitUntil(() -> list.getAdapter().getCount() == 3);
	}

	@Test
	public void clearTheWholeLogAfterConfirming() throws Exception {
		pick(4);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete every call in the log?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		PhoneProviders.idle();
		assertEquals(5, PhoneProviders.calls(null));

		pick(4);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 0);
		assertEquals(0, PhoneProviders.calls(null));
	}

	@Test
	public void confirmingTheClearAfterARotation() throws Exception {
		pick(4);
		DialPadTest.controller.recreate();
		PhoneProviders.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PhoneProviders.idle();
		assertEquals(0, PhoneProviders.calls(null));
	}

	@Test
	public void leavingTheLogMarksMissedCallsSeenAndUpdatesTheBadge() throws Exception {
		final List<Integer> badges = new ArrayList<Integer>();
		com.bluefay.e.a_2.b().register(new MessageHandler(new int[] { 101001 }) {
			@Override
			public void handleMessage(Message msg) {
				badges.add(msg.arg1);
			}
		});
		assertEquals(2, PhoneProviders.calls("type = 3 AND new = 1"));
		DialPadTest.press(activity, R.id.dialer_tab_dialpad);
		assertEquals(0, PhoneProviders.calls("type = 3 AND new = 1"));
		assertEquals(Arrays.asList(0), badges);
		assertFalse(list.isShown());
	}
}
