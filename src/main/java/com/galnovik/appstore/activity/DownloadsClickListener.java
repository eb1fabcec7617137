/*
 * Opens the downloads screen through an implicit intent action when the tab's downloads button is
 * tapped.
 */
package com.galnovik.appstore.activity;

import android.content.Intent;
import android.view.View;

final class DownloadsClickListener
  implements View.OnClickListener
{
  final AppTabFragment fragment;
  
  DownloadsClickListener(AppTabFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public final void onClick(View view)
  {
    this.fragment.startActivity(new Intent("geak.intent.action.DOWNLOADS_MAIN"));
  }
}
