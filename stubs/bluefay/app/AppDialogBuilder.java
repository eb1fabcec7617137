// Stand-in for the bluefay framework's app dialog builder (outside library, not served by any registry): builds with the alert dialog builder; create() gives an AppDialog.
package bluefay.app;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

public class AppDialogBuilder {
	private final AlertDialogBuilder builder;

	public AppDialogBuilder(Context context) {
		builder = new AlertDialogBuilder(context);
	}

	public AppDialogBuilder setTitle(int titleRes) {
		builder.setTitle(titleRes);
		return this;
	}

	/** A list of the adapter's rows; a tap on row n calls listener with n and closes the dialog. */
	public AppDialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
		builder.setAdapter(adapter, listener);
		return this;
	}

	public AppDialogBuilder setCancelable(boolean cancelable) {
		builder.setCancelable(cancelable);
		return this;
	}

	public AppDialog create() {
		return new AppDialog(builder.create());
	}
}
