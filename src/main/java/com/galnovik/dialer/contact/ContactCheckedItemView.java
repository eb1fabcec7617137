package com.galnovik.dialer.contact;

import android.content.Context;
import android.database.Cursor;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.dialer.DialerColors;
import com.galnovik.dialer.R;
import com.galnovik.dialer.avatar.LetterTileDrawable;

/**
 * One row of a list of contacts to check: letter avatar, name, a second line with the matched
 * number while searching, and the check box that the list's checked state drives. Cursor rows
 * hold the name in column 1 and the number in column 3.
 */
public class ContactCheckedItemView extends LinearLayout implements Checkable {
    TextView nameView;
    private TextView matchView;
    private ImageView photoView;
    private CheckBox checkBox;
    private String query;

    public ContactCheckedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.checked_item_name);
        matchView = (TextView) findViewById(R.id.checked_item_match);
        photoView = (ImageView) findViewById(R.id.checked_item_photo);
        checkBox = (CheckBox) findViewById(R.id.checked_item_check);
    }

    void setQuery(String query) {
        this.query = query;
    }

    /**
     * The avatar: a letter tile of the name.
     */
    void bindCursor(Cursor cursor) {
        String name = cursor.getString(1);
        LetterTileDrawable tile = new LetterTileDrawable(getResources());
        tile.setContact(name == null || name.isEmpty() ? null : name, null);
        photoView.setImageDrawable(tile);
    }

    /**
     * Shows the number with the searched text marked in it.
     */
    void bindMatch(Cursor cursor) {
        String number = cursor.getString(3);
        setMatchText(number);
        int start = number == null || query == null ? -1 : number.indexOf(query);
        if (start >= 0) {
            SpannableString text = new SpannableString(number);
            text.setSpan(new ForegroundColorSpan(getResources().getColor(DialerColors.search_highlight)),
                    start, start + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            matchView.setText(text);
        }
    }

    void setMatchText(String text) {
        matchView.setText(text);
        matchView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void toggle() {
        checkBox.toggle();
    }
}
