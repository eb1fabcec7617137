// Stand-in for the bluefay framework's alert dialog builder (outside library, not served by any registry): AlertDialog.Builder with a one-argument Cancel button.
package bluefay.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogBuilder extends AlertDialog.Builder {
	public AlertDialogBuilder(Context context) {
		super(context);
	}

	@Override
	public AlertDialogBuilder setTitle(int titleRes) {
		super.setTitle(titleRes);
		return this;
	}

	@Override
	public AlertDialogBuilder setMessage(int messageRes) {
		super.setMessage(messageRes);
		return this;
	}

	/** A Cancel button. */
	public AlertDialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
		setNegativeButton(android.R.string.cancel, listener);
		return this;
	}
}
