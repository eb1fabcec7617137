// Stand-in for the bluefay framework's obfuscated dialog builder (outside library, not served by any registry): a fluent front of AlertDialog.Builder; c() shows the dialog.
package bluefay.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class r {
	private final AlertDialog.Builder builder;

	public r(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	public r a(int titleRes) {
		builder.setTitle(titleRes);
		return this;
	}

	public r a(CharSequence title) {
		builder.setTitle(title);
		return this;
	}

	public r b(CharSequence message) {
		builder.setMessage(message);
		return this;
	}

	public r a(int textRes, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(textRes, listener);
		return this;
	}

	public r a(CharSequence text, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(text, listener);
		return this;
	}

	public r b(int textRes, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(textRes, listener);
		return this;
	}

	public r b(CharSequence text, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(text, listener);
		return this;
	}

	public r a(CharSequence[] items, DialogInterface.OnClickListener listener) {
		builder.setItems(items, listener);
		return this;
	}

	public r a(boolean cancelable) {
		builder.setCancelable(cancelable);
		return this;
	}

	/** Called with BUTTON_NEGATIVE when the dialog is cancelled (back key or outside touch). */
	public r a(final DialogInterface.OnClickListener cancelListener) {
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (cancelListener != null)
					cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
			}
		});
		return this;
	}

	public AlertDialog c() {
		return builder.show();
	}
}
