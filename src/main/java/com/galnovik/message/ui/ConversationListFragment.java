/*
 * Shows the list of message threads and manages a selection mode in which checked threads can be
 * marked read, filtered to unread, or deleted. The adapter holds the thread data and the set of
 * checked ids. The event listener is registered in onCreate and the thread-store listener in
 * onViewCreated, and both are removed in onDestroy. The static helpers take the fragment as an
 * argument and work on its package-visible adapter, dialog and menu. Each call to the overridden
 * a(boolean) rebuilds the menu from the current state and passes the flag to the adapter.
 */
package com.galnovik.message.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.internal.view.menu.MenuBuilder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import bluefay.app.Fragment;
import bluefay.app.FragmentActivity;
import bluefay.b_2;

import com.galnovik.message.MessageApp;
import com.galnovik.message.R;
import com.galnovik.message.push.PushBindState;

import java.util.ArrayList;
import java.util.Set;

/**
 * 短信列表的Fragment
 */
public class ConversationListFragment extends Fragment {
	/**
	 * Event ids that eventListener is created with.
	 */
	private static final int[] eventIds = new int[] { 105002 };

	private com.bluefay.e.b eventListener = new ConversationEventListener(this, eventIds);

	/**
	 * Holds the thread list, the checked ids and the selectable and unread-only flags that the
	 * menu and the handlers read.
	 */
	ConversationListAdapter adapter;

	/**
	 * Registered with the thread store through registerChangeListener and unregistered in
	 * onDestroy.
	 */
	private com.bluefay.a.h changeListener = new ThreadsChangedCallback(this);

	/**
	 * Handed to the thread store's deleteThreads together with the checked ids.
	 */
	com.bluefay.a.h deleteListener = new DeleteThreadsCallback(this);

	private ListView listView;

	private AdapterView.OnItemLongClickListener itemLongClickListener = new ConversationLongClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new ConversationClickListener(this);

	/**
	 * Set by deleteCheckedThreads when a delete starts and reset to null by clearProgressDialog.
	 */
	Dialog progressDialog;

	/**
	 * 是否显示未读
	 */
	private boolean unreadOnly = false;

	/**
	 * Menu item ids dispatched in onOptionsItemSelected; MENU_CANCEL is the delete action.
	 */
	private static final int MENU_COMPOSE = 101;

	private static final int MENU_CANCEL = 104;

	private static final int MENU_MARK_AS_READ = 106;

	private static final int MENU_UNREAD_SELECT = 107;

	private static final int MENU_ADVANCED_SETTINGS = 110;

	public ConversationListFragment() {
	}

	// toggles the checked state of a thread and refreshes the menu
	static void toggleThread(ConversationListFragment fragment, long threadId) {
		fragment.adapter.toggleChecked(threadId);
		// Rebuilding the menu keeps the delete item enabled only while at least one thread is
		// checked.
		fragment.b(b_3, fragment.buildMenu());
	}

	static void setThreads(ConversationListFragment fragment, ArrayList list) {
		fragment.adapter.setThreads(list);
	}

	static Dialog clearProgressDialog(ConversationListFragment fragment) {
		fragment.progressDialog = null;
		// Always returns null, whatever dialog was held before.
		return null;
	}

	// deletes all checked threads behind a progress dialog and leaves select mode
	static void deleteCheckedThreads(ConversationListFragment fragment) {
		Set checkedIds = fragment.adapter.getCheckedIds();
		// With nothing checked, no dialog is shown and no delete is sent, but a(false) still runs
		// below.
		if (checkedIds.size() > 0) {
			for (Long threadId : (Set<Long>) checkedIds) {
				com.bluefay.a.g.c(fragment.e_3, String.valueOf(threadId));
			}
			fragment.progressDialog = new com.bluefay.material.f(fragment.e_3);
			// Touches outside the dialog do not dismiss it.
			fragment.progressDialog.setCanceledOnTouchOutside(false);
			fragment.progressDialog.show();
			MessageApp.getMessageManager().getThreadStore().deleteThreads(checkedIds, fragment.deleteListener);
		}
		// The overridden a rebuilds the menu and sets the adapter's selectable flag to false.
		fragment.a(false);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		com.bluefay.b.g.a("onActivityCreated", new Object[0]);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.bluefay.b.g.a("onCreate", new Object[0]);
		// Registered here rather than with the view, so it stays registered until onDestroy even
		// while no view exists.
		com.bluefay.e.a_2.a(eventListener);

		setHasOptionsMenu(true);

		// Created before onCreateView attaches it to the list, and released in onDestroy.
		adapter = new ConversationListAdapter(e_3);
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		com.bluefay.b.g.a("onCreateView", new Object[0]);
		View v = inflater.inflate(R.layout.geak_message_conversation_list, container, false);

		listView = (ListView) v.findViewById(R.id.conversation_list);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setOnItemClickListener(itemClickListener);

		return v;
	}

	public void onDestroy() {
		com.bluefay.b.g.a("onDestroy", new Object[0]);

		com.bluefay.e.a_2.b(eventListener);
		MessageApp.getMessageManager().getThreadStore().unregisterListener(changeListener);

		adapter.release();

		super.onDestroy();
	}

	public void onDestroyView() {
		super.onDestroyView();
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_COMPOSE:
			openCompose();
			return true;
		case MENU_ADVANCED_SETTINGS:
			Intent intent = new Intent("geak.intent.action.MESSAGE_SETTINGS_MAIN");
			intent.setPackage(e_3.getPackageName());
			com.bluefay.a.g.a(e_3, intent);
			return true;
		case MENU_MARK_AS_READ:
			// Only when b() holds does each checked thread get its own async read update with no
			// callback, after which a(false) clears the selectable state.
			if (b()) {
				for (Long threadId : (Set<Long>) adapter.getCheckedIds()) {
					MessageApp.getMessageManager().getMessageStore().asyncUpdateThreadRead(threadId, null);
				}
				a(false);
			}
			return true;
		case MENU_CANCEL:
			int itemCount = adapter.getCheckedCount();
			// With no thread checked the option does nothing. Otherwise the dialog text uses the
			// plural string with the count as argument, for example 3 for three threads, and
			// deleting waits for DeleteConfirmListener.
			if (itemCount > 0) {
				bluefay.app.r builder = new bluefay.app.r(e_3);
				builder.a(R.string.delete_thread_title);
				builder.b(getResources().getQuantityString(R.plurals.delete_threads, itemCount, itemCount));
				builder.a(android.R.string.ok, new DeleteConfirmListener(this));
				builder.a(new DeleteDialogCancelListener(this));
				builder.c();
			}
			return true;
		case android.R.string.cancel:
			if (b()) {
				a(false);
				return true;
			}
			return false;
		case MENU_UNREAD_SELECT:
			unreadOnly = !unreadOnly;
			adapter.setUnreadOnly(unreadOnly);

			// update menu
			b(b_3, buildMenu());
			return true;
		default:
			break;
		}
		// Ids not matched above are also reported as handled.
		return true;
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	final Menu buildMenu() {
		Menu menu;
		// The b() branch offers mark read, unread filter and delete in group 101; the other branch
		// offers only compose in group 100.
		if (b()) {
			menu = new MenuBuilder(getActivity());
			MenuItem item;
			item = menu.add(101, MENU_MARK_AS_READ, 0, R.string.mark_as_read);
			item = menu.add(101, MENU_UNREAD_SELECT, 0,
					R.string.unread_select);
			item = menu.add(101, MENU_CANCEL, 0, R.string.delete);
			item.setIcon(R.drawable.ic_menu_delete);
			item.setEnabled(adapter.getCheckedIds().size() > 0);
		} else {
			menu = new MenuBuilder(getActivity());
			MenuItem item = menu.add(100, MENU_COMPOSE, 0, R.string.compose);
			item.setIcon(R.drawable.ic_menu_compose);
		}
		return menu;
	}

	@Override
	protected final void a(boolean selectable) {
		// super.a runs before buildMenu, so the rebuilt menu sees whatever state super.a sets.
		super.a(selectable);

		// 更改menu
		int menuId = b_3;
		Menu menu = buildMenu();
		a(menuId, menu);

		a(menuId, 0);
		adapter.setSelectable(selectable);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		c();
		a(R.string.conversation_list_title);
		b(true);

		int iconId = R.drawable.ic_conversation_list;
		Activity activity = getActivity();
		if (activity != null && activity instanceof bluefay.app.u_2) {
			((bluefay.app.u_2) activity).a(iconId);
		}

		// Registers the thread-store listener, then a(false) builds the initial non-selectable
		// menu.
		registerChangeListener();
		a(false);

		// The settings entry is added as a separate menu, and only when advanced settings are
		// enabled.
		if (MessageApp.isAdvancedSettingsEnabled()) {
			Menu menu = new MenuBuilder(getActivity());
			MenuItem item = menu.add(101, MENU_ADVANCED_SETTINGS, 0, "");
			item.setIcon(R.drawable.ic_menu_settings);
			b(menu);
		}

		// When the activity's c() holds, compose opens at once; openCompose uses the same test to
		// pick between a fragment in this activity and a new ComposeActivity.
		if (((FragmentActivity) getActivity()).c()) {
			openCompose();
		}

		if (PushBindState.isEnabled()) {
			MessageApp.getMessageManager().startPush();
		}
	}

	final void registerChangeListener() {
		MessageApp.getMessageManager().getThreadStore().registerListener(changeListener);
	}

	private void openCompose() {
		Bundle args = new Bundle();
		args.putBoolean("compose", true);
		// Outside c(), ComposeActivity is started with the bundle under args, which it uses in
		// place of parsing the intent action.
		if (((FragmentActivity) getActivity()).c()) {
			((FragmentActivity) getActivity()).a(MessageListFragment.class.getName(), args);
		} else {
			Intent intent = new Intent(e_3, ComposeActivity.class);
			intent.putExtra("args", args);
			com.bluefay.a.g.a(e_3, intent);
			getActivity().overridePendingTransition(b_2.i, b_2.j);
		}
	}
}
