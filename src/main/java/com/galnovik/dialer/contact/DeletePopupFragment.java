package com.galnovik.dialer.contact;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import bluefay.app.AlertDialogBuilder;

import com.galnovik.dialer.widget.ContactDialogBuilder;
import com.galnovik.dialer.widget.EditorMenuListener;

/**
 * The long-press menu of a row whose item deletes the row, after confirming. The arguments hold
 * the menu's title and the row's id.
 */
abstract class DeletePopupFragment extends DialogFragment implements EditorMenuListener {
    private final int menuId;
    private final int deleteItemId;
    private final int confirmTitle;
    private final int confirmMessage;

    DeletePopupFragment(int menuId, int deleteItemId, int confirmTitle, int confirmMessage) {
        this.menuId = menuId;
        this.deleteItemId = deleteItemId;
        this.confirmTitle = confirmTitle;
        this.confirmMessage = confirmMessage;
    }

    /**
     * Shows the menu of the cursor's row: its id in column 0, its title in column 1.
     */
    final void showFor(Cursor row, FragmentManager fragmentManager) {
        Bundle args = new Bundle();
        args.putString("title", row.getString(1));
        args.putLong("id", row.getLong(0));
        setArguments(args);
        show(fragmentManager, getClass().getName());
    }

    /**
     * What the confirmation's OK runs for the row.
     */
    abstract DialogInterface.OnClickListener createDeleteListener(long id);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ContactDialogBuilder builder = new ContactDialogBuilder(getActivity());
        builder.setTitle(getArguments().getString("title"));
        builder.setExtras(getArguments());
        builder.setMenu(menuId, this);
        return builder.create();
    }

    @Override
    public void onPrepareMenu(Menu menu, Bundle extras) {
    }

    @Override
    public void onMenuItemSelected(MenuItem item, Bundle extras) {
        if (item.getItemId() == deleteItemId) {
            new AlertDialogBuilder(getActivity()).setTitle(confirmTitle).setMessage(confirmMessage)
                    .setNegativeButton((DialogInterface.OnClickListener) null)
                    .setPositiveButton(android.R.string.ok, createDeleteListener(extras.getLong("id")))
                    .show();
        }
    }
}
