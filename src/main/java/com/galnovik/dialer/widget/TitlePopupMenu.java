package com.galnovik.dialer.widget;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import android.support.v7.internal.view.menu.MenuBuilder;

/**
 * A menu resource shown as a list dropping from a title. Set it up with inflate, setAnchor and
 * initialize, then show it; a chosen item goes to the listener and closes the list.
 */
public class TitlePopupMenu implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
    private final Context context;
    private final MenuBuilder menu;
    private final ListPopupWindow popup;
    private PopupMenuListener listener;

    public TitlePopupMenu(Context context) {
        this.context = context;
        this.menu = new MenuBuilder(context);
        this.popup = new ListPopupWindow(context);
    }

    public void inflate(int menuRes) {
        new MenuInflater(context).inflate(menuRes, menu);
    }

    public void setAnchor(TitleView anchor) {
        popup.setAnchorView(anchor);
    }

    public void initialize() {
        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1);
        for (int i = 0; i < menu.size(); i++) {
            adapter.add(menu.getItem(i).getTitle());
        }
        popup.setAdapter(adapter);
        popup.setModal(true);
        popup.setOnItemClickListener(this);
        popup.setOnDismissListener(this);
    }

    public void setBackground(int drawableRes) {
        popup.setBackgroundDrawable(context.getResources().getDrawable(drawableRes));
    }

    public void setListener(PopupMenuListener listener) {
        this.listener = listener;
    }

    public void show() {
        popup.show();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        MenuItem item = menu.getItem(position);
        popup.dismiss();
        if (listener != null) {
            listener.onMenuItemSelected(item);
        }
    }

    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onMenuDismissed();
        }
    }
}
