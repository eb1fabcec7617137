/*
 * Base fragment that gives subclasses showProgress, which builds and shows a new progress dialog
 * when passed true and dismisses and forgets it when passed false.
 */
package com.galnovik.wallpaper.ui;

import android.view.Menu;
import android.view.MenuInflater;

import com.galnovik.os.app.ViewPagerFragment;

public class ResourceFragment extends ViewPagerFragment {
  protected com.bluefay.material.f progressDialog;
  protected final void showProgress(boolean show) {
    if (show) {
      progressDialog = new com.bluefay.material.f(e_3);
      progressDialog.a();
      // Touching outside does not close it; cancelling it goes to ResourceFragmentCancelListener.
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setOnCancelListener(new ResourceFragmentCancelListener(this));
      progressDialog.show();
    } else {
      // Dismiss dialog
      if (progressDialog != null) {
        progressDialog.dismiss();
        // Clearing the field makes repeated hide calls do nothing.
        progressDialog = null;
      }
    }
  }
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
  }

}
