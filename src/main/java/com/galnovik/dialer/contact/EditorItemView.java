package com.galnovik.dialer.contact;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galnovik.dialer.R;
import com.galnovik.dialer.editor.SelectionEditor;
import com.galnovik.dialer.editor.TextFieldEditor;

/**
 * One field of the contact editor (layout dialer_editor_item): the type button for the kinds
 * that have one, the text, which goes to the field's editor as it is typed, and remove.
 */
public class EditorItemView extends LinearLayout implements View.OnClickListener, TextWatcher {
    private TextFieldEditor editor;
    private Button typeButton;
    private EditText valueInput;
    private View removeButton;
    private EditorItemRemoveCallback removeCallback;
    private EditorItemUpdateCallback updateCallback;

    public EditorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        typeButton = (Button) findViewById(R.id.editor_item_type);
        valueInput = (EditText) findViewById(R.id.editor_item_value);
        removeButton = findViewById(R.id.editor_item_remove);
        typeButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        valueInput.addTextChangedListener(this);
    }

    void bind(TextFieldEditor editor, String hint, String text, EditorItemRemoveCallback removeCallback,
            EditorItemUpdateCallback updateCallback) {
        this.editor = editor;
        this.removeCallback = removeCallback;
        this.updateCallback = updateCallback;
        typeButton.setVisibility(editor instanceof SelectionEditor ? View.VISIBLE : View.GONE);
        valueInput.setHint(hint);
        valueInput.setText(text);
    }

    /**
     * Shows the field's type.
     */
    public void setValue(CharSequence value) {
        typeButton.setText(value);
    }

    public TextFieldEditor getEditor() {
        return editor;
    }

    @Override
    public void onClick(View v) {
        if (v == typeButton) {
            updateCallback.onItemUpdated(this);
        } else {
            removeCallback.onItemRemoved(this);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        editor.setText(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
