/*
 * Activity that sets its title and title colour on creation, offers one close menu entry that
 * finishes it, and reports each pause and resume to MobclickAgent analytics.
 */
package com.galnovik.wallpaper.ui;

import android.os.Bundle;
import android.support.v7.internal.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.MenuItem;

import com.galnovik.wallpaper.DrawableIds;
import com.galnovik.wallpaper.StringIds;
import com.umeng.analytics.MobclickAgent;

public class OnlineActivity extends bluefay.app.z {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    a(StringIds.tab_category, DrawableIds.tab_category_icon, CategoryFragment.class);
    a(StringIds.tab_single, DrawableIds.tab_single_icon, SingleFragment.class);
    a(CategoryFragment.class.getSimpleName());
    d();
    this.setTitle(StringIds.online_title);
    // ARGB 0xFFDD4250
    this.setTitleColor(-2276784);
    Menu menu = new MenuBuilder(this);
    // Group 101 and order 0; the close string resource id doubles as the item id that
    // onOptionsItemSelected matches.
    menu.add(101, StringIds.close, 0, StringIds.close);
    a(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = false;
    // Any other item id falls through and returns false.
    if (item.getItemId() == StringIds.close) {
      finish();
      handled = true;
    }
    return handled;
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }
}
