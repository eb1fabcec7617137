package com.galnovik.dialer.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Intents.Insert;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bluefay.app.AlertDialogBuilder;

import com.galnovik.dialer.DialerIcons;
import com.galnovik.dialer.R;
import com.galnovik.dialer.editor.EditorFactory;
import com.galnovik.dialer.editor.SelectionEditor;
import com.galnovik.dialer.editor.TextFieldEditor;
import com.galnovik.dialer.widget.ContactDialogBuilder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Edits a new contact, whose first field is the number (or email address) that the intent
 * brings, or the contact that the intent's URI names, whose data rows loader 50 reads. The
 * photo, the name and one editor item per field are saved as the contact's data rows.
 */
public class ContactEditorFragment extends bluefay.app.Fragment implements LoaderManager.LoaderCallbacks,
        View.OnClickListener {
    /**
     * The data kind of each field kind (see TextFieldEditor).
     */
    private static final String[] MIMETYPES = { StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE,
            Organization.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE, StructuredPostal.CONTENT_ITEM_TYPE,
            Website.CONTENT_ITEM_TYPE, Note.CONTENT_ITEM_TYPE };
    /**
     * The type labels of each field kind that has types.
     */
    private static final int[] TYPE_LABELS = { 0, R.array.dialer_phone_types, 0, R.array.dialer_email_types,
            R.array.dialer_address_types, R.array.dialer_website_types, 0 };

    ContactEditorAdapter adapter;
    Uri pendingPhotoUri;
    Uri photoUri;
    TextFieldEditor nameField;
    EditText nameInput;
    private ImageView photoView;
    private Bitmap photo;
    private LinearLayout itemList;
    private final ArrayList entries = new ArrayList();
    private EditorImagePickerHandler pickerHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ContactEditorAdapter(getActivity().getIntent());
        // Only a saved contact can be deleted.
        setHasOptionsMenu(adapter.getContactId() != 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialer_contact_editor, container, false);
        nameInput = (EditText) v.findViewById(R.id.editor_name);
        nameInput.addTextChangedListener(new EditorTextWatcher(this));
        photoView = (ImageView) v.findViewById(R.id.editor_photo);
        photoView.setOnClickListener(this);
        itemList = (LinearLayout) v.findViewById(R.id.editor_items);
        v.findViewById(R.id.editor_add_field).setOnClickListener(this);
        v.findViewById(R.id.editor_save).setOnClickListener(new EditorPrimaryClickListener(this));
        v.findViewById(R.id.editor_cancel).setOnClickListener(new EditorSecondaryClickListener(this));
        pickerHandler = new EditorImagePickerHandler(this, activity);
        Intent intent = getActivity().getIntent();
        if (adapter.getContactId() != 0) {
            getLoaderManager().initLoader(50, null, this);
        } else if (intent.hasExtra(Insert.EMAIL)) {
            addItem(3, Email.TYPE_HOME, intent.getStringExtra(Insert.EMAIL));
        } else {
            addItem(1, Phone.TYPE_MOBILE, intent.getStringExtra(Insert.PHONE));
        }
        return v;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new CursorLoader(activity, Data.CONTENT_URI, new String[] { Data.RAW_CONTACT_ID, Data.MIMETYPE,
                Data.DATA1, Data.DATA2, Photo.PHOTO }, Data.CONTACT_ID + " = ?",
                new String[] { String.valueOf(adapter.getContactId()) }, null);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        entries.clear();
        itemList.removeAllViews();
        if (cursor == null) {
            return;
        }
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            adapter.rawContactId = cursor.getLong(0);
            int kind = Arrays.asList(MIMETYPES).indexOf(cursor.getString(1));
            if (kind == 0) {
                nameInput.setText(cursor.getString(2));
            } else if (kind > 0) {
                addItem(kind, cursor.getInt(3), cursor.getString(2));
            } else if (Photo.CONTENT_ITEM_TYPE.equals(cursor.getString(1))) {
                byte[] picture = cursor.getBlob(4);
                showPhoto(this, BitmapFactory.decodeByteArray(picture, 0, picture.length));
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.add(0, R.id.delete_contact, 0, R.string.contact_menu_delete);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.delete_contact) {
            return false;
        }
        new AlertDialogBuilder(activity).setTitle(R.string.contact_menu_delete).setMessage(R.string.contact_delete_message)
                .setNegativeButton((DialogInterface.OnClickListener) null)
                .setPositiveButton(android.R.string.ok, new ContactEditorDeleteListener(this)).show();
        return true;
    }

    /**
     * The photo picks a picture; the other button offers the fields to add.
     */
    @Override
    public void onClick(View v) {
        if (v == photoView) {
            pickerHandler.pickPhoto();
        } else {
            ContactDialogBuilder builder = new ContactDialogBuilder(activity);
            builder.setTitle(getString(R.string.editor_add_field));
            builder.setMenu(R.menu.dialer_editor_add_field, new EditorMenuCallback(this));
            builder.create().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        pickerHandler.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A field of kind whose type is type (for the kinds that have types) and whose text is text.
     */
    private void addItem(int kind, int type, String text) {
        EditorItemView view = (EditorItemView) LayoutInflater.from(activity).inflate(R.layout.dialer_editor_item,
                itemList, false);
        TextFieldEditor editor = (TextFieldEditor) EditorFactory.create(kind);
        view.bind(editor, getResources().getStringArray(R.array.dialer_editor_hints)[kind], text,
                new EditorItemRemoveListener(this), new EditorItemUpdateListener(this));
        if (editor instanceof SelectionEditor) {
            String[] labels = getResources().getStringArray(TYPE_LABELS[kind]);
            ((SelectionEditor) editor).setSelectedIndex(type);
            view.setValue(labels[type < labels.length ? type : 0]);
        }
        EditorItemEntry entry = new EditorItemEntry((byte) 0);
        entry.itemView = view;
        entry.order = kind;
        entries.add(entry);
        layoutItems();
    }

    /**
     * Shows the fields in the order of their kinds; the first field of a kind is its primary one.
     */
    private void layoutItems() {
        Collections.sort(entries, new EditorItemOrderComparator(this));
        itemList.removeAllViews();
        int kind = -1;
        for (int i = 0; i < entries.size(); i++) {
            EditorItemEntry entry = (EditorItemEntry) entries.get(i);
            entry.primary = entry.order != kind;
            kind = entry.order;
            itemList.addView(entry.itemView);
        }
    }

    private void save() {
        ArrayList rows = new ArrayList();
        if (nameField != null && nameField.getText().trim().length() > 0) {
            rows.add(row(0, nameField.getText().trim()));
        }
        for (int i = 0; i < entries.size(); i++) {
            EditorItemEntry entry = (EditorItemEntry) entries.get(i);
            TextFieldEditor editor = entry.itemView.getEditor();
            if (editor.getText().trim().length() > 0) {
                ContentValues values = row(editor.kind, editor.getText().trim());
                if (editor instanceof SelectionEditor) {
                    values.put(Data.DATA2, ((SelectionEditor) editor).getSelectedIndex());
                }
                values.put(Data.IS_PRIMARY, entry.primary ? 1 : 0);
                rows.add(values);
            }
        }
        if (photo != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            ContentValues values = new ContentValues();
            values.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
            values.put(Photo.PHOTO, out.toByteArray());
            rows.add(values);
        }
        adapter.save(activity.getContentResolver(), rows);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    private static ContentValues row(int kind, String text) {
        ContentValues values = new ContentValues();
        values.put(Data.MIMETYPE, MIMETYPES[kind]);
        values.put(Data.DATA1, text);
        return values;
    }

    static void clearPhoto(ContactEditorFragment fragment) {
        fragment.photo = null;
        fragment.photoUri = null;
        fragment.photoView.setImageResource(DialerIcons.defaultAvatar);
    }

    /**
     * A bitmap of null (what was picked is no picture) leaves the contact without a photo.
     */
    static void showPhoto(ContactEditorFragment fragment, Bitmap bitmap) {
        if (bitmap == null) {
            clearPhoto(fragment);
            return;
        }
        fragment.photo = bitmap;
        fragment.photoView.setImageBitmap(bitmap);
    }

    static void removeItem(ContactEditorFragment fragment, EditorItemView itemView) {
        for (int i = 0; i < fragment.entries.size(); i++) {
            if (((EditorItemEntry) fragment.entries.get(i)).itemView == itemView) {
                fragment.entries.remove(i);
                break;
            }
        }
        fragment.layoutItems();
    }

    /**
     * Offers the types of the field's kind; the one picked goes to the field.
     */
    static void updateItem(ContactEditorFragment fragment, EditorItemView itemView) {
        String[] labels = fragment.getResources().getStringArray(TYPE_LABELS[itemView.getEditor().kind]);
        CharSequence[] items = Arrays.copyOfRange(labels, 1, labels.length);
        new AlertDialog.Builder(fragment.activity).setItems(items,
                new EditorItemChoiceListener(fragment, itemView, items)).show();
    }

    static void runMenuAction(ContactEditorFragment fragment, int kind, int type) {
        fragment.addItem(kind, type, null);
    }

    /**
     * A contact has one organization and one note: their items go once it has them.
     */
    static boolean isMenuItemVisible(ContactEditorFragment fragment, int kind) {
        for (int i = 0; i < fragment.entries.size(); i++) {
            if (((EditorItemEntry) fragment.entries.get(i)).order == kind) {
                return false;
            }
        }
        return true;
    }

    static void handlePrimaryClick(ContactEditorFragment fragment) {
        fragment.save();
    }

    /**
     * Leaves without saving.
     */
    static void handleSecondaryClick(ContactEditorFragment fragment) {
        fragment.getActivity().finish();
    }
}
