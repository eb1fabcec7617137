/*
 * Menu listener for the contact editor's add menu. Each add item maps to a pair of numbers passed
 * to the editor's runMenuAction. Before the menu shows, the organization and note entries are
 * shown or hidden depending on what the editor reports for kinds 2 and 6.
 */
package com.galnovik.dialer.contact;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.galnovik.dialer.DialerIds;
import com.galnovik.dialer.widget.EditorMenuListener;

final class EditorMenuCallback implements EditorMenuListener {
	final ContactEditorFragment editor;

    EditorMenuCallback(ContactEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public final void onMenuItemSelected(MenuItem item, Bundle extras) {
        int id = item.getItemId();
        // Phone passes kind 1 with 2, and it is tested in its own if, separate from the else-if
        // chain that follows.
        if (id == DialerIds.menu_add_phone) {
            ContactEditorFragment.runMenuAction(this.editor, 1, 2);
        }

        if (id == DialerIds.menu_add_organization) {
            // Organization and note pass -1 as the second value, while the other items pass 0, 1
            // or 2.
            ContactEditorFragment.runMenuAction(this.editor, 2, -1);
        }
        else if (id == DialerIds.menu_add_email) {
            ContactEditorFragment.runMenuAction(this.editor, 3, 1);
        }
        else if (id == DialerIds.menu_add_address) {
            ContactEditorFragment.runMenuAction(this.editor, 4, 0);
        }
        else if (id == DialerIds.menu_add_website) {
            ContactEditorFragment.runMenuAction(this.editor, 5, 2);
        }
        else if (id == DialerIds.menu_add_note) {
            ContactEditorFragment.runMenuAction(this.editor, 6, -1);
        }
    }

    @Override
    public final void onPrepareMenu(Menu menu, Bundle extras) {
        // The numbers asked about here match runMenuAction's first argument: 2 for organization
        // and 6 for note. Only these two items change visibility, and the rest keep their default.
        boolean visible = ContactEditorFragment.isMenuItemVisible(this.editor, 2);
        menu.findItem(DialerIds.menu_add_organization).setVisible(visible);
        visible = ContactEditorFragment.isMenuItemVisible(this.editor, 6);
        menu.findItem(DialerIds.menu_add_note).setVisible(visible);
    }
}
