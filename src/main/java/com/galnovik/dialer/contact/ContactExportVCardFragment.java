package com.galnovik.dialer.contact;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.internal.view.menu.MenuBuilder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import bluefay.app.AlertDialogBuilder;

import com.galnovik.dialer.DialerIcons;
import com.galnovik.dialer.DialerIds;
import com.galnovik.dialer.DialerLayouts;
import com.galnovik.dialer.R;
import com.galnovik.dialer.setting.DialerSettings;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The contacts' numbers to check for a vCard export, searchable by name or number. The export
 * writes the next numbered file of the app's storage, after confirming.
 */
public class ContactExportVCardFragment extends bluefay.app.Fragment implements LoaderManager.LoaderCallbacks,
        TextWatcher {
    /**
     * The checked phone rows (Phone._ID).
     */
    final HashSet selectedIds = new HashSet();
    private ListView listView;
    private ExportVCardAdapter adapter;
    private View loadingView;
    private View emptyContainer;
    private String query = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.contact_menu_export);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(DialerLayouts.fragment_sim_multi_choice, container, false);
        loadingView = v.findViewById(DialerIds.loading);
        emptyContainer = v.findViewById(DialerIds.empty_container);
        ((TextView) v.findViewById(DialerIds.empty_text)).setText(R.string.contact_list_empty);
        ((EditText) v.findViewById(DialerIds.search_box)).addTextChangedListener(this);
        listView = (ListView) v.findViewById(DialerIds.list);
        adapter = new ExportVCardAdapter(this, activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ExportVCardItemClickListener(this));
        getLoaderManager().initLoader(0, null, this);
        showSelectionMenu();
        return v;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        String selection = isFiltering() ? Phone.DISPLAY_NAME + " LIKE ? OR " + Phone.NUMBER + " LIKE ?" : null;
        String[] selectionArgs = isFiltering() ? new String[] { "%" + query + "%", "%" + query + "%" } : null;
        return new CursorLoader(activity, Phone.CONTENT_URI, new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.TYPE,
                Phone.NUMBER, Phone.CONTACT_ID, Phone.LABEL }, selection, selectionArgs, Phone.SORT_KEY_PRIMARY);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        loadingView.setVisibility(View.GONE);
        emptyContainer.setVisibility(cursor == null || cursor.getCount() == 0 ? View.VISIBLE : View.GONE);
        adapter.changeCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        adapter.changeCursor(null);
    }

    final void updateItemChecked(int position, long id) {
        listView.setItemChecked(position, selectedIds.contains(id));
    }

    final boolean isFiltering() {
        return query.length() > 0;
    }

    final String getQuery() {
        return query;
    }

    /**
     * The export item, enabled while numbers are checked.
     */
    final void showSelectionMenu() {
        setActionMenuEnabled(true);
        MenuBuilder menu = new MenuBuilder(activity);
        menu.add(0, R.id.export_contacts, 0, R.string.contact_menu_export).setIcon(DialerIcons.ic_action_confirm)
                .setEnabled(!selectedIds.isEmpty());
        setActionMenu(menu);
        showActionMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.export_contacts) {
            return false;
        }
        long[] ids = new long[selectedIds.size()];
        Iterator it = selectedIds.iterator();
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((Long) it.next()).longValue();
        }
        DialerSettings settings = DialerSettings.getInstance();
        settings.exportCount++;
        File file = new File(activity.getExternalFilesDir(null), "contacts-" + settings.exportCount + ".vcf");
        new AlertDialogBuilder(activity).setTitle(R.string.contact_menu_export)
                .setNegativeButton((DialogInterface.OnClickListener) null)
                .setMessage(getString(R.string.export_vcard_confirm, ids.length, file.getPath()))
                .setPositiveButton(android.R.string.ok, new ExportVCardConfirmListener(this, ids, file)).show();
        return true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        query = s.toString().trim();
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
