package com.galnovik.dialer.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;

import android.support.v7.internal.view.menu.MenuBuilder;

import java.util.ArrayList;

/**
 * A dialog listing the visible items of a menu under a contact's name or number.
 */
public class ContactDialogBuilder {
    private final Context context;
    private String title;
    private Bundle extras;
    private int menuRes;
    private EditorMenuListener listener;

    public ContactDialogBuilder(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setMenu(int menuRes, EditorMenuListener listener) {
        this.menuRes = menuRes;
        this.listener = listener;
    }

    public Dialog create() {
        MenuBuilder menu = new MenuBuilder(context);
        new MenuInflater(context).inflate(menuRes, menu);
        listener.onPrepareMenu(menu, extras);
        final ArrayList items = new ArrayList();
        ArrayList titles = new ArrayList();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                items.add(menu.getItem(i));
                titles.add(menu.getItem(i).getTitle());
            }
        }
        return new AlertDialog.Builder(context).setTitle(title)
                .setItems((CharSequence[]) titles.toArray(new CharSequence[0]),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onMenuItemSelected((MenuItem) items.get(which), extras);
                            }
                        }).create();
    }
}
