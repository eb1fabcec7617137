package com.galnovik.dialer.contact;

import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bluefay.app.FragmentActivity;
import bluefay.app.ListFragment;

import com.galnovik.dialer.R;
import com.galnovik.dialer.list.ItemActionListener;
import com.galnovik.dialer.list.PhotoCursorAdapter;
import com.galnovik.dialer.widget.ListItemView;

/**
 * The contacts in name order with their photos or letter avatars. A tap edits a contact, its
 * button shows the calls with it, a long press offers to delete it. Any change of the contacts
 * reloads the list.
 */
public class ContactFragment extends ListFragment implements LoaderManager.LoaderCallbacks, ItemActionListener,
        AdapterView.OnItemLongClickListener {
    private ContactAdapter adapter;
    private final Handler handler = new Handler();
    private final ContentObserver observer = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            handler.post(new ContactRefreshRunnable(ContactFragment.this));
        }
    };

    static void refreshContacts(ContactFragment fragment) {
        if (fragment.isAdded()) {
            fragment.getLoaderManager().restartLoader(0, null, fragment);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        setEmptyText(getString(R.string.contact_list_empty));
        adapter = new ContactAdapter(getActivity(), this);
        setListAdapter(adapter);
        getListView().setOnItemLongClickListener(this);
        getActivity().getContentResolver().registerContentObserver(ContactsContract.AUTHORITY_URI, true, observer);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().getContentResolver().unregisterContentObserver(observer);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), Contacts.CONTENT_URI, new String[] { Contacts._ID, Contacts.DISPLAY_NAME,
                Contacts.PHOTO_ID, Contacts.LOOKUP_KEY }, null, null, Contacts.SORT_KEY_PRIMARY);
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.dialer_contact_options, menu);
    }

    /**
     * The export and the SIM contacts open in a screen of their own.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class fragment = item.getItemId() == R.id.export_contacts ? ContactExportVCardFragment.class
                : item.getItemId() == R.id.sim_contacts ? SimMultiChoiceFragment.class : null;
        if (fragment == null) {
            return false;
        }
        startActivity(new Intent(getActivity(), FragmentActivity.class).putExtra("fragment", fragment.getName())
                .putExtra("args", new Bundle()));
        return true;
    }

    @Override
    public void onItemClick(ListView listView, int position) {
        Intent intent = new Intent(Intent.ACTION_EDIT,
                ContentUris.withAppendedId(Contacts.CONTENT_URI, adapter.getItemId(position)), getActivity(),
                ContactEditorActivity.class);
        startActivity(intent);
    }

    @Override
    public void onUriSelected(Uri contactUri) {
        Bundle args = new Bundle();
        args.putParcelable("contact_uri", contactUri);
        startActivity(new Intent(getActivity(), FragmentActivity.class)
                .putExtra("fragment", CallDetailFragment.class.getName()).putExtra("args", args));
    }

    /**
     * The rows carry contacts, never bare numbers.
     */
    @Override
    public void onNumberSelected(String number) {
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        new ContactPopupFragment().showFor((Cursor) adapter.getItem(position), getFragmentManager());
        return true;
    }

    /**
     * The name and the avatar of a contact, and its button.
     */
    static final class ContactAdapter extends PhotoCursorAdapter {

        ContactAdapter(Context context, ItemActionListener listener) {
            super(context, listener);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ListItemView item = (ListItemView) view;
            item.nameText.setText(cursor.getString(1));
            bindPhoto(item.photoView, cursor.getInt(2), cursor.getString(1), cursor.getString(3));
            bindContactUri(item.actionView, ContentUris.withAppendedId(Contacts.CONTENT_URI, cursor.getLong(0)));
        }
    }

    /**
     * The long-press menu of a contact: delete it, after confirming.
     */
    public static class ContactPopupFragment extends DeletePopupFragment {

        public ContactPopupFragment() {
            super(R.menu.dialer_contact_popup, R.id.delete_contact, R.string.contact_menu_delete,
                    R.string.contact_delete_message);
        }

        @Override
        DialogInterface.OnClickListener createDeleteListener(long contactId) {
            return new ContactPopupDeleteListener(this, getActivity(), contactId);
        }
    }
}
