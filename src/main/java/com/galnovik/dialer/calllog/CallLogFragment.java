/*
 * Call log screen: a title bar over a list that shows all, incoming, outgoing or missed calls,
 * chosen by callType (0 to 3). Choosing a filter from the title's popup stores the new type and
 * restarts the loader. CallLogLoader reads callType when it runs, so the field must be set before
 * the restart, and onLoadFinished swaps in the cursor and re-enables the title. A tap dials the
 * number or shows a special number's label, and a long press opens CallLogPopupFragment with the
 * row's details in its arguments. When the fragment is hidden or its view is destroyed, missed
 * calls are marked read and the host's badge is refreshed.
 */
package com.galnovik.dialer.calllog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.LoaderManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import bluefay.app.AlertDialogBuilder;
import bluefay.app.ListFragment;

import com.bluefay.log.Log2;
import com.galnovik.dialer.AppResources;
import com.galnovik.dialer.DialerIcons;
import com.galnovik.dialer.DialerIds;
import com.galnovik.dialer.DialerLayouts;
import com.galnovik.dialer.DialerMenus;
import com.galnovik.dialer.list.ItemActionListener;
import com.galnovik.dialer.ui.MainActivity;
import com.galnovik.dialer.util.CallActions;
import com.galnovik.dialer.util.CallUtils;
import com.galnovik.dialer.util.ContactActions;
import com.galnovik.dialer.util.SpecialNumbers;
import com.galnovik.dialer.widget.ContactDialogBuilder;
import com.galnovik.dialer.widget.EditorMenuListener;
import com.galnovik.dialer.widget.PopupMenuListener;
import com.galnovik.dialer.widget.TitlePopupMenu;
import com.galnovik.dialer.widget.TitleView;
import com.galnovik.dialer.widget.TitleViewListener;

public class CallLogFragment extends ListFragment implements LoaderManager.LoaderCallbacks, AbsListView.OnScrollListener,
        AdapterView.OnItemLongClickListener, ItemActionListener, CallLogClearListener, PopupMenuListener,
        TitleViewListener {
    private CallLogAdapter callLogAdapter;
    /**
     * Package-private so CallLogLoader can read it at load time; it is saved and restored under
     * "call_type".
     */
    int callType = 0;
    private TitlePopupMenu popupMenu;
    private TitleView titleView;

    /**
     * Stores the type and updates the title and empty-list text; a value outside 0 to 3 is still
     * stored but leaves both texts unchanged.
     */
    private void applyCallType(int type) {
        callType = type;
        int titleRes = 0;
        switch (callType) {
            case 0:
                titleRes = AppResources.titleAllCalls;
                break;
            case 1:
                titleRes = AppResources.titleIncomingCalls;
                break;
            case 2:
                titleRes = AppResources.titleOutgoingCalls;
                break;
            case 3:
                titleRes = AppResources.titleMissedCalls;
                break;
            default:
                break;
        }
        if (titleRes!=0)
            titleView.setTitle(titleRes);

        int subtitleRes = 0;
        switch (callType) {
            case 0:
                subtitleRes = AppResources.emptyAllCalls;
                break;
            case 1:
                subtitleRes = AppResources.emptyIncomingCalls;
                break;
            case 2:
                subtitleRes = AppResources.emptyOutgoingCalls;
                break;
            case 3:
                subtitleRes = AppResources.emptyMissedCalls;
                break;
            default:
                break;
        }
        if (subtitleRes!=0) {
            final Resources res = getResources();
            setEmptyText(res.getString(subtitleRes));
        }


    }

    /**
     * The badge is refreshed only when at least one call was marked read, and this assumes the
     * host activity is MainActivity.
     */
    private void notifyMainActivity() {
        int marked = CallUtils.markMissedCallsRead(getActivity());
        if (marked > 0) {
            MainActivity parent = ((MainActivity) getActivity());
            parent.refreshMissedCallBadge();
        }
    }

    /**
     * The title is disabled so the filter cannot change mid-load; onLoadFinished re-enables it,
     * and restarting loader 0 replaces any load in progress.
     */
    private void reloadCallLog() {
        titleView.setEnabled(false);
        setListShown(false);
        getLoaderManager().restartLoader(0, null, this);
    }

    /**
     * A contact URI opens the contact; otherwise the number is opened.
     */
    private void startCallOrOpen(final Uri callUri, final String number) {
        if(callUri != null) {
            ContactActions.viewContact(getActivity(), callUri);
        } else {
            ContactActions.openNumber(getActivity(), number);
        }
    }

    @Override
    public final void onUriSelected(Uri callUri) {
        startCallOrOpen(callUri, null);
    }

    @Override
    public final void onItemClick(ListView l, int position) {
        final String number = callLogAdapter.getNumber(position);
        final int type = SpecialNumbers.getType(number);
        if(type != 0) {
            CallUtils.showSpecialNumber(getActivity(), SpecialNumbers.getLabel(getActivity(), type));
        } else {
            CallActions.call(getActivity(), number);
        }
    }

    @Override
    public final void showPopupMenu(TitleView view) {
        if (popupMenu == null) {
            popupMenu = new TitlePopupMenu(getActivity());
            popupMenu.inflate(DialerMenus.callLogFilter);
            popupMenu.setAnchor(view);
            popupMenu.initialize();
            popupMenu.setBackground(DialerIcons.popupMenuBackground);
            popupMenu.setListener(this);
        }

        popupMenu.show();
    }

    @Override
    public final void onNumberSelected(String number) {
        final int type = SpecialNumbers.getType(number);
        if(type != 0) {
            CallUtils.showSpecialNumber(getActivity(), SpecialNumbers.getLabel(getActivity(), type));
        } else {
            startCallOrOpen(null, number);
        }
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem item) {
        int type = callType;
        final int itemId = item.getItemId();
        if (itemId == DialerIds.filterAll) {
            type = 0;
        } else if (itemId == DialerIds.filterMissed) {
            type = 3;
        } else if (itemId == DialerIds.filterOutgoing) {
            type = 2;
        } else if (itemId == DialerIds.filterIncoming) {
            type = 1;
        } else if (itemId == DialerIds.clearCallLog) {
            ClearCallLogDialog.showClearDialog(getFragmentManager(), this);
        }
        // Reloads only on a real change: picking Missed while showing all calls moves 0 to 3 and
        // reloads, but picking the current filter again does nothing.
        if (callType != type) {
            applyCallType(type);
            reloadCallLog();
        }
        return true;
    }

    @Override
    public final void onMenuDismissed() {
    }

    @Override
    public final void onCallLogCleared() {
        reloadCallLog();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already created titleView, which applyCallType needs; a saved state
        // wins over the field's current value.
        applyCallType(savedInstanceState != null ? savedInstanceState.getInt("call_type", 0) :callType);
        // The adapter must exist before reloadCallLog, because onLoadFinished hands it the cursor.
        callLogAdapter = new CallLogAdapter(getActivity(), this);
        setListAdapter(callLogAdapter);
        getListView().setOnScrollListener(this);
        getListView().setOnItemLongClickListener(this);
        reloadCallLog();
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new CallLogLoader(this, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View listView = super.onCreateView(inflater, container, savedInstanceState);
        final LinearLayout layout = new LinearLayout(getActivity());

        titleView = (TitleView) LayoutInflater.from(getActivity()).inflate(DialerLayouts.titleView, container, false);
        titleView.setTitle(AppResources.titleAllCalls);
        titleView.setIcon(DialerIcons.titleMenuIcon);
        titleView.setListener(this);

        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(titleView);
        layout.addView(listView);
        return layout;
    }

    @Override
    public void onDestroy() {
        Log2.debug("onDestroy");
        super.onDestroy();
    }



    @Override
    public void onDestroyView() {
        Log2.debug("onDestroyView");
        // Missed calls are marked read before the superclass tears down the view.
        notifyMainActivity();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log2.debug("onHiddenChanged hidden:" + hidden);
        if (hidden) {
            notifyMainActivity();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        final String name = callLogAdapter.getName(position);
        final String number = callLogAdapter.getNumber(position);
        final boolean hasUri = callLogAdapter.hasLookupUri(position);
        final Uri uri = callLogAdapter.getLookupUri(position);
        final int specialType = SpecialNumbers.getType(number);
        final boolean special = specialType != 0;

        CallLogPopupFragment fragment = CallLogPopupFragment.newInstance(special ? SpecialNumbers.getLabel(getActivity(), specialType) :name, number,
                hasUri, special, uri);
        fragment.show(getFragmentManager(), "CallLogPopupFragment");
        return true;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        final Cursor cursor = (Cursor)data;
        callLogAdapter.changeCursor(cursor);
        getListView().setSelection(0);
        setListShown(true);
        titleView.setEnabled(true);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Detaches the cursor so the adapter no longer reads a released one.
        callLogAdapter.changeCursor(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the visible rows without running a new query.
        callLogAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("call_type", callType);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Photo loading pauses only while flinging (any state other than idle or touch scroll) and
        // resumes otherwise.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
            callLogAdapter.pausePhotoLoading();
        else
            callLogAdapter.resumePhotoLoading();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log2.debugFormat("onViewCreated", new Object[0]);

    }

    /**
     * Long-press menu for one row. The arguments bundle is passed to the dialog builder as extras,
     * and onPrepareMenu and onMenuItemSelected read it back by the same keys.
     */
    public static class CallLogPopupFragment extends DialogFragment implements EditorMenuListener {
        public static CallLogPopupFragment newInstance(String name, String number, boolean hasUri,boolean isSpecialNumber,
                                                       Uri uri) {
            Bundle args = new Bundle();
            args.putString("name", name);
            args.putString("number", number);
            args.putBoolean("is_contact", hasUri);
            args.putBoolean("is_special_number", isSpecialNumber);
            args.putParcelable("lookup_uri", uri);
            CallLogPopupFragment fragment = new CallLogPopupFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Bundle args = getArguments();
            final String name = args.getString("name");
            final String number = args.getString("number");
            final ContactDialogBuilder builder = new ContactDialogBuilder(getActivity());
            // Falls back to the number when there is no name.
            builder.setTitle(name != null ? name : number);
            builder.setExtras(args);
            builder.setMenu(DialerMenus.callLogPopup, this);
            return builder.create();
        }

        @Override
        public final void onPrepareMenu(final Menu menu, final Bundle extras) {
            final MenuItem addContact = menu.findItem(DialerIds.addContact);
            final MenuItem removeFromBlacklist = menu.findItem(DialerIds.removeFromBlacklist);
            final MenuItem addToBlacklist = menu.findItem(DialerIds.addToBlacklist);
            final MenuItem sms = menu.findItem(DialerIds.sendSms);
            final MenuItem call = menu.findItem(DialerIds.call);


            // Special numbers lose blacklisting, call and SMS. Known contacts lose add-contact and
            // remove-from-blacklist. Other numbers have both shown explicitly, and items not named
            // here keep their inflated state.
            if (extras.getBoolean("is_special_number")) {
                addToBlacklist.setVisible(false);
                call.setVisible(false);
                sms.setVisible(false);
            } else if (extras.getBoolean("is_contact")) {
                addContact.setVisible(false);
                removeFromBlacklist.setVisible(false);
            } else {
                addContact.setVisible(true);
                removeFromBlacklist.setVisible(true);
            }
        }

        @Override
        public final void onMenuItemSelected(MenuItem item, Bundle extras) {
            final Activity parent = getActivity();
            extras.getParcelable("lookup_uri");
            final String number = extras.getString("number");
            final int id = item.getItemId();

            if (id == DialerIds.addContact) {
                ContactActions.addContact(parent, number);
            } else if (id == DialerIds.addToBlacklist) {
                ContactActions.addToBlacklist(parent, number);
                Toast.makeText(parent, AppResources.addedToBlacklist, Toast.LENGTH_LONG).show();
            } else if (id == DialerIds.deleteNumber) {
                // Asks for confirmation; NumberDeleteListener then removes every call log row with
                // this number.
                new AlertDialogBuilder(parent).setTitle(AppResources.deleteNumberTitle).setMessage(AppResources.deleteNumberMessage)
            .setNegativeButton((DialogInterface.OnClickListener)null)
            .setPositiveButton(android.R.string.ok, new NumberDeleteListener(this, parent, number))
            .show();
            } else if (id == DialerIds.sendSms) {
                CallActions.sendMessage(getActivity(), number);
            } else if (id == DialerIds.removeFromBlacklist) {
                ContactActions.removeFromBlacklist(getActivity(), number);
            } else if (id == DialerIds.call) {
                // A null intent does nothing, and any exception from startActivity is caught and
                // ignored.
                final Intent intent = CallActions.createCallIntent(number);
                if (intent != null) {
                    try {
                        startActivity(intent);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
}
