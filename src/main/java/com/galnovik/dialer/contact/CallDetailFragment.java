package com.galnovik.dialer.contact;

import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Loader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

import bluefay.app.ListFragment;

import com.bluefay.util.DateUtils;
import com.galnovik.dialer.R;
import com.galnovik.dialer.util.CallUtils;
import com.galnovik.dialer.widget.ListItemView;

import java.util.ArrayList;

/**
 * The calls with the contact that the argument "contact_uri" names, newest first: those whose
 * number is one of the contact's. A long press on a call offers to delete it from the call log,
 * after confirming; the list follows the call log.
 */
public class CallDetailFragment extends ListFragment implements LoaderManager.LoaderCallbacks,
        AdapterView.OnItemLongClickListener {
    private static final String[] COLUMNS = { Calls._ID, Calls.NUMBER, Calls.TYPE, Calls.DATE };
    private CursorAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(getString(R.string.call_detail_empty));
        adapter = new CursorAdapter(getActivity(), null, 0) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.dialer_list_item, parent, false);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                ListItemView item = (ListItemView) view;
                item.nameText.setText(cursor.getString(1));
                CallUtils.setCallTypeIcon(item.callTypeView, cursor.getInt(2));
                item.dateText.setText(DateUtils.formatDate(context, cursor.getLong(3)));
                item.photoView.setVisibility(View.GONE);
                item.actionView.setVisibility(View.GONE);
                item.actionDivider.setVisibility(View.GONE);
            }
        };
        setListAdapter(adapter);
        getListView().setOnItemLongClickListener(this);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        final long contactId = ContentUris.parseId((Uri) getArguments().getParcelable("contact_uri"));
        return new CursorLoader(getActivity()) {
            // Made here, on the main thread: its Handler can't be made on the loader's thread.
            private final ForceLoadContentObserver observer = new ForceLoadContentObserver();

            @Override
            public Cursor loadInBackground() {
                Cursor cursor = queryCalls(getContext(), contactId);
                cursor.registerContentObserver(observer);
                return cursor;
            }
        };
    }

    /**
     * The calls whose numbers match one of the contact's numbers (as the phone compares them:
     * "+86 138 0013 8000" is 13800138000). The result is told of changes of the call log.
     */
    static Cursor queryCalls(Context context, long contactId) {
        ArrayList numbers = new ArrayList();
        Cursor phones = context.getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.NUMBER },
                Phone.CONTACT_ID + " = ?", new String[] { String.valueOf(contactId) }, null);
        while (phones != null && phones.moveToNext()) {
            numbers.add(phones.getString(0));
        }
        if (phones != null) {
            phones.close();
        }
        MatrixCursor result = new MatrixCursor(COLUMNS);
        result.setNotificationUri(context.getContentResolver(), Calls.CONTENT_URI);
        Cursor calls = context.getContentResolver().query(Calls.CONTENT_URI, COLUMNS, null, null, Calls.DATE + " DESC");
        while (calls != null && calls.moveToNext()) {
            for (int i = 0; i < numbers.size(); i++) {
                if (PhoneNumberUtils.compare((String) numbers.get(i), calls.getString(1))) {
                    result.addRow(new Object[] { calls.getLong(0), calls.getString(1), calls.getInt(2), calls.getLong(3) });
                    break;
                }
            }
        }
        if (calls != null) {
            calls.close();
        }
        return result;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        adapter.changeCursor((Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        adapter.changeCursor(null);
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        new CallDetailPopupFragment().showFor((Cursor) adapter.getItem(position), getFragmentManager());
        return true;
    }

    /**
     * The long-press menu of a call: delete it from the call log.
     */
    public static class CallDetailPopupFragment extends DeletePopupFragment {

        public CallDetailPopupFragment() {
            super(R.menu.dialer_call_detail_popup, R.id.delete_call, R.string.call_detail_menu_delete,
                    R.string.call_detail_delete_message);
        }

        @Override
        DialogInterface.OnClickListener createDeleteListener(long callId) {
            return new CallLogDeleteListener(this, callId, getActivity());
        }
    }
}
