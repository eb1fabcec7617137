// Stand-in for the bluefay framework's check box preference (outside library, not served by any registry): a click toggles it; the state is kept under its key.
package bluefay.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

public class CheckBoxPreference extends Preference {
	private boolean checked;

	public CheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		checked = attrs.getAttributeBooleanValue(NS, "defaultValue", false);
	}

	@Override
	protected void onAttached() {
		SharedPreferences prefs = getSharedPreferences();
		if (getKey() != null && prefs.contains(getKey()))
			checked = prefs.getBoolean(getKey(), checked);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		SharedPreferences prefs = getSharedPreferences();
		if (prefs != null && getKey() != null)
			prefs.edit().putBoolean(getKey(), checked).apply();
		notifyChanged();
	}

	@Override
	protected void onClick() {
		setChecked(!checked);
	}

	@Override
	protected View onCreateWidget() {
		CheckBox box = new CheckBox(getContext());
		box.setChecked(checked);
		box.setEnabled(isEnabled());
		box.setClickable(false);
		box.setFocusable(false);
		return box;
	}
}
