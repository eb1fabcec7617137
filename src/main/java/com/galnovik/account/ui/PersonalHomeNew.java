package com.galnovik.account.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * The personal home: the account's info screen.
 */
public class PersonalHomeNew extends Activity
{

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null)
			getFragmentManager().beginTransaction()
					.replace(android.R.id.content, new PersonalInfoFragment()).commit();
	}
}
