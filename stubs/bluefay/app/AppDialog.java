// Stand-in for the bluefay framework's app dialog (outside library, not served by any registry): the alert dialog that AppDialogBuilder built.
package bluefay.app;

import android.app.AlertDialog;

public class AppDialog {
	private final AlertDialog dialog;

	AppDialog(AlertDialog dialog) {
		this.dialog = dialog;
	}

	public void show() {
		dialog.show();
	}
}
