package com.galnovik.dialer.list;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.galnovik.dialer.R;
import com.galnovik.dialer.avatar.LetterTileDrawable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Rows of contacts and calls (ListItemViews) with a photo or a letter avatar and an action button
 * that reports the row's contact or number. Photos are not read while the list flings; the rows
 * bound meanwhile get theirs when loading resumes.
 */
public abstract class PhotoCursorAdapter extends CursorAdapter {
    protected final Context context;
    private final ItemActionListener itemListener;
    private final ContactSelectListener selectListener;
    private final HashMap pendingPhotos = new HashMap();
    private boolean paused;
    private ListView rowClickList;

    /**
     * Row taps and action buttons both go to listener.
     */
    public PhotoCursorAdapter(Context context, ItemActionListener listener) {
        super(context, null, 0);
        this.context = context;
        this.itemListener = listener;
        this.selectListener = null;
    }

    /**
     * Action buttons go to listener; row taps stay with the list.
     */
    public PhotoCursorAdapter(Context context, ContactSelectListener listener) {
        super(context, null, 0);
        this.context = context;
        this.itemListener = null;
        this.selectListener = listener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.dialer_list_item, parent, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The rows' taps are taken from the list (in place of its own item click) once per list.
        if (itemListener != null && parent instanceof ListView && parent != rowClickList) {
            rowClickList = (ListView) parent;
            rowClickList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    itemListener.onItemClick((ListView) parent, position);
                }
            });
        }
        return super.getView(position, convertView, parent);
    }

    /**
     * The contact's photo, or a letter tile of its name (a plain avatar without a name).
     */
    protected void bindPhoto(ImageView view, int photoId, String name, String lookupKey) {
        pendingPhotos.remove(view);
        LetterTileDrawable tile = new LetterTileDrawable(context.getResources());
        // A contact saved without a name has "" here; the tile takes only null for no name.
        tile.setContact(TextUtils.isEmpty(name) ? null : name, lookupKey);
        view.setImageDrawable(tile);
        if (photoId != 0) {
            if (paused) {
                pendingPhotos.put(view, Integer.valueOf(photoId));
            } else {
                loadPhoto(view, photoId);
            }
        }
    }

    private void loadPhoto(ImageView view, int photoId) {
        Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoId);
        Cursor c = context.getContentResolver().query(uri,
                new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO }, null, null, null);
        if (c != null) {
            try {
                byte[] data = c.moveToFirst() ? c.getBlob(0) : null;
                Bitmap photo = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                if (photo != null) {
                    view.setImageBitmap(photo);
                }
            } finally {
                c.close();
            }
        }
    }

    public void pausePhotoLoading() {
        paused = true;
    }

    public void resumePhotoLoading() {
        paused = false;
        Iterator it = pendingPhotos.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            loadPhoto((ImageView) entry.getKey(), ((Integer) entry.getValue()).intValue());
            it.remove();
        }
    }

    protected void bindContactUri(View actionView, final Uri contactUri) {
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onUriSelected(contactUri);
                } else {
                    selectListener.onContactSelected(contactUri);
                }
            }
        });
    }

    protected void bindNumber(View actionView, final String number) {
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onNumberSelected(number);
                } else {
                    selectListener.onNumberSelected(number);
                }
            }
        });
    }
}
