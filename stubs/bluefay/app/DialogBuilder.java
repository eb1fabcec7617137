// Stand-in for the bluefay framework's dialog builder (outside library, not served by any registry): the platform's AlertDialog.Builder.
package bluefay.app;

import android.app.AlertDialog;
import android.content.Context;

public class DialogBuilder extends AlertDialog.Builder {
	public DialogBuilder(Context context) {
		super(context);
	}
}
