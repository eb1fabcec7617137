/*
 * Base for activities that handle their intent, then optionally inflate a layout, and that can
 * show or hide a progress dialog held in progressDialog.
 */
package com.galnovik.wallpaper.ui;

import android.content.Intent;
import android.os.Bundle;

public abstract class BaseDialogActivity extends BaseLogActivity {
    protected com.bluefay.material.f progressDialog;

    protected abstract void handleIntent(Intent intent);

    /**
     * show(true) builds a new dialog on every call and replaces the field. show(false) dismisses
     * and clears it, and does nothing when none is held.
     */
    protected final void showProgress(boolean show) {
        if (show) {
            progressDialog = new com.bluefay.material.f(this);
            progressDialog.a();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new BaseDialogCancelListener(this));
            progressDialog.show();
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The intent is handled before the layout, so subclasses can read extras before initViews.
        // A layout id of 0 skips both setContentView and initViews.
        handleIntent(getIntent());
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            initViews();
        }
    }

}
