package com.galnovik.account.ui;

import android.content.Context;
import android.widget.EditText;

/**
 * The account field of the personal info screen: editable while editing, read-only after a save.
 */
public class AccountView extends EditText
{

	public AccountView(Context context)
	{
		super(context);
	}

	public void setEditing(boolean editing)
	{
		setEnabled(editing);
	}

	public void setValue(String value)
	{
		setText(value);
	}
}
