// Stand-in for the bluefay framework's obfuscated material progress dialog (outside library, not served by any registry): a dialog with a spinning progress bar.
package com.bluefay.material;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

public class f extends Dialog {
	public f(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ProgressBar bar = new ProgressBar(context);
		bar.setIndeterminate(true);
		int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
		bar.setPadding(pad, pad, pad, pad);
		setContentView(bar);
	}

	/** The loading style: only the spinner, on a see-through window. */
	public void a() {
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
