// Stand-in for the bluefay framework's menu activity (outside library, not served by any registry): an activity that shows the menu a page gives it; its items stand in the options menu.
package bluefay.app;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

public class MenuActivity extends Activity {
	private Menu menu;

	/** The menu to show in place of the one shown so far (seen after refreshMenu). */
	public void setMenu(Menu menu) {
		this.menu = menu;
	}

	public void refreshMenu() {
		invalidateOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu options) {
		super.onCreateOptionsMenu(options);
		for (int i = 0; menu != null && i < menu.size(); i++) {
			MenuItem from = menu.getItem(i);
			options.add(from.getGroupId(), from.getItemId(), from.getOrder(), from.getTitle()).setIcon(from.getIcon())
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		return true;
	}
}
