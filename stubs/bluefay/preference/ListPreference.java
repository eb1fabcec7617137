// Stand-in for the bluefay framework's list preference (outside library, not served by any registry): a click offers its entries (android:entries / entryValues) in a dialog; the chosen value is kept under its key and its entry shown as the summary.
package bluefay.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.AttributeSet;

public class ListPreference extends Preference {
	private final CharSequence[] entries;
	private final CharSequence[] entryValues;
	private String value;

	public ListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		entries = context.getResources().getTextArray(attrs.getAttributeResourceValue(NS, "entries", 0));
		entryValues = context.getResources().getTextArray(attrs.getAttributeResourceValue(NS, "entryValues", 0));
		value = attrs.getAttributeValue(NS, "defaultValue");
	}

	@Override
	protected void onAttached() {
		value = getSharedPreferences().getString(getKey(), value);
		showEntry();
	}

	private int indexOf(String v) {
		for (int i = 0; i < entryValues.length; i++) {
			if (entryValues[i].toString().equals(v))
				return i;
		}
		return -1;
	}

	private void showEntry() {
		int i = indexOf(value);
		if (i >= 0)
			setSummary(entries[i]);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
		SharedPreferences prefs = getSharedPreferences();
		if (prefs != null)
			prefs.edit().putString(getKey(), value).apply();
		showEntry();
	}

	@Override
	protected void onClick() {
		new AlertDialog.Builder(getContext()).setTitle(getTitle())
				.setSingleChoiceItems(entries, indexOf(value), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setValue(entryValues[which].toString());
						dialog.dismiss();
					}
				}).show();
	}
}
