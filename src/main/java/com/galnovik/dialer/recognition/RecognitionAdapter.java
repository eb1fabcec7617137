package com.galnovik.dialer.recognition;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The labels of the marking panel, one cell each.
 */
final class RecognitionAdapter extends BaseAdapter {
    final RecognitionActivity activity;
    int[] labels = new int[0];
    int[] types = new int[0];

    RecognitionAdapter(RecognitionActivity activity) {
        this.activity = activity;
    }

    void setLabels(int[] labels) {
        this.labels = labels;
        notifyDataSetChanged();
    }

    void setTypes(int[] types) {
        this.types = types;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return activity.getString(labels[position]);
    }

    @Override
    public long getItemId(int position) {
        return types[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(activity);
            view.setGravity(Gravity.CENTER);
            view.setPadding(8, 24, 8, 24);
        }
        view.setText(labels[position]);
        return view;
    }
}
