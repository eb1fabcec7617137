package com.galnovik.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.dialer.R;

/**
 * One row (layout dialer_list_item). The search results and the call log name its views
 * differently; both names hold the same views.
 */
public class ListItemView extends LinearLayout {
    public ImageView photoView;
    public TextView nameView;
    public TextView numberView;
    public TextView dateView;
    public ImageView callTypeView;
    public ImageView simIndicatorView;
    public View actionButton;
    public View actionDivider;

    public TextView nameText;
    public TextView numberText;
    public TextView dateText;
    public TextView locationText;
    public ImageView simView;
    public View actionView;

    public ListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        photoView = (ImageView) findViewById(R.id.item_photo);
        nameText = nameView = (TextView) findViewById(R.id.item_name);
        numberText = numberView = (TextView) findViewById(R.id.item_number);
        dateText = dateView = (TextView) findViewById(R.id.item_date);
        locationText = (TextView) findViewById(R.id.item_location);
        callTypeView = (ImageView) findViewById(R.id.item_call_type);
        simView = simIndicatorView = (ImageView) findViewById(R.id.item_sim);
        actionView = actionButton = findViewById(R.id.item_action);
        actionDivider = findViewById(R.id.item_action_divider);
    }
}
