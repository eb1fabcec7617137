// Stand-in for the bluefay framework's value preference (outside library, not served by any registry): a row that shows a value at its end.
package bluefay.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ValuePreference extends Preference {
	private boolean showValue;
	private CharSequence value;

	public ValuePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShowValue(boolean show) {
		showValue = show;
		notifyChanged();
	}

	public void setValue(String value) {
		this.value = value;
		notifyChanged();
	}

	public void setValueRes(int resId) {
		value = getContext().getText(resId);
		notifyChanged();
	}

	public CharSequence getValue() {
		return value;
	}

	@Override
	protected View onCreateWidget() {
		if (!showValue || value == null)
			return null;
		TextView view = new TextView(getContext());
		view.setText(value);
		return view;
	}
}
