// Stand-in for the bluefay framework's button preference (outside library, not served by any registry): a row shown as a button; pressing it clicks the preference.
package bluefay.preference;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class ButtonPreference extends Preference {
	private int buttonType;

	public ButtonPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 0 = plain, 1 = the main action (bold). */
	public void setButtonType(int type) {
		buttonType = type;
		notifyChanged();
	}

	@Override
	public View getView(ViewGroup parent) {
		Button button = new Button(getContext());
		button.setText(getTitle());
		button.setEnabled(isEnabled());
		if (buttonType == 1)
			button.setTypeface(Typeface.DEFAULT_BOLD);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performClick();
			}
		});
		return button;
	}
}
