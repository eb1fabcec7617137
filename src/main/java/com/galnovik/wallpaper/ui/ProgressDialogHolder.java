/*
 * Dismisses its LoadingDialog only while the dialog is showing. A dialog that is not showing stays
 * referenced.
 */
package com.galnovik.wallpaper.ui;

/**
 * 持有加载对话框，并在其显示时负责关闭它。
 */
public final class ProgressDialogHolder {
	private LoadingDialog progressDialog;

	public final void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
