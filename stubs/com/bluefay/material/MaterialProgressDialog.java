// Stand-in for the bluefay framework's material progress dialog (outside library, not served by any registry): the same dialog as com.bluefay.material.f.
package com.bluefay.material;

import android.content.Context;

public class MaterialProgressDialog extends f {
	public MaterialProgressDialog(Context context) {
		super(context);
	}

	public void setDefaultStyle() {
		a();
	}
}
