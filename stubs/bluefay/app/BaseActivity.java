// Stand-in for the bluefay framework's base activity (outside library, not served by any registry).
package bluefay.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class BaseActivity extends Activity {
	/** Shows a title/message dialog with OK and Cancel buttons; a null listener just closes it. */
	public void showAlertDialog(CharSequence title, CharSequence message,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, okListener)
				.setNegativeButton(android.R.string.cancel, cancelListener).show();
	}
}
