// Stand-in for the bluefay framework's obfuscated base activity (outside library, not served by any registry): title icon, custom-view dialogs and context menus built in a Menu.
package bluefay.app;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.view.Window;

public class d extends Activity implements u_2 {
	@Override
	public void a(int iconRes) {
		ActionBar bar = getActionBar();
		if (bar != null)
			bar.setIcon(iconRes);
	}

	/** A dialog showing content, with OK (to okListener) and Cancel. */
	public void a(String title, View content, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(this).setTitle(title).setView(content)
				.setPositiveButton(android.R.string.ok, okListener)
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	/** Shows menu's items as a context menu of view; a chosen item goes to onContextItemSelected of the activity and its fragments. */
	public void a(final Menu menu, View view) {
		CharSequence[] titles = new CharSequence[menu.size()];
		for (int i = 0; i < titles.length; i++)
			titles[i] = menu.getItem(i).getTitle();
		new AlertDialog.Builder(this).setItems(titles, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, menu.getItem(which));
			}
		}).show();
	}
}
