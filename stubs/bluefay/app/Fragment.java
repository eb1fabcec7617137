// Stand-in for the bluefay framework's base fragment (outside library, not served by any registry): host context, title, selection mode, dialogs, and menu panels shown in the activity's options menu.
package bluefay.app;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class Fragment extends android.app.Fragment {
	/** Panel ids: a = the action menu, b_3 = the title bar's menu. */
	public static int a = 1;
	public static int b_3 = 2;
	private static final int EXTRA = 3;

	/** The host context, under the names the subclasses use. */
	public Context e_3;
	public Context activity;
	public Context context;

	private final SparseArray<Menu> panels = new SparseArray<Menu>();
	private final SparseArray<Boolean> hidden = new SparseArray<Boolean>();
	private boolean selecting;

	@Override
	public void onAttach(Context ctx) {
		super.onAttach(ctx);
		e_3 = activity = context = ctx;
	}

	/** Enters or leaves selection mode. */
	protected void a(boolean selectable) {
		selecting = selectable;
	}

	/** True in selection mode. */
	public boolean b() {
		return selecting;
	}

	public void a(int titleRes) {
		if (getActivity() != null)
			getActivity().setTitle(titleRes);
	}

	public void setTitle(int titleRes) {
		a(titleRes);
	}

	public void a(CharSequence title) {
		if (getActivity() != null)
			getActivity().setTitle(title);
	}

	/** Shows or hides the title bar's home (back) button. */
	public void b(boolean homeEnabled) {
		ActionBar bar = getActivity() == null ? null : getActivity().getActionBar();
		if (bar != null)
			bar.setDisplayHomeAsUpEnabled(homeEnabled);
	}

	/** Puts this fragment's menus into the host's options menu. */
	public void c() {
		setHasOptionsMenu(true);
	}

	public void setActionMenuEnabled(boolean enabled) {
		setHasOptionsMenu(enabled);
	}

	/** Closes the screen. */
	public void a() {
		if (getActivity() != null)
			getActivity().finish();
	}

	public void a(Menu menu) {
		a(a, menu);
	}

	public void setActionMenu(Menu menu) {
		a(a, menu);
	}

	/** An extra menu in the title bar. */
	public void b(Menu menu) {
		a(EXTRA, menu);
	}

	/** Sets the menu of panel id. */
	public void a(int id, Menu menu) {
		panels.put(id, menu);
		refresh();
	}

	public void b(int id, Menu menu) {
		a(id, menu);
	}

	/** Sets the visibility (View.VISIBLE or GONE) of panel id. */
	public void a(int id, int visibility) {
		hidden.put(id, visibility != 0);
		refresh();
	}

	public void e() {
		a(a, 0);
	}

	public void showActionMenu() {
		e();
	}

	public void f() {
		a(a, 8);
	}

	public void hideActionMenu() {
		f();
	}

	private void refresh() {
		Activity host = getActivity();
		if (host != null)
			host.invalidateOptionsMenu();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		for (int p = 0; p < panels.size(); p++) {
			if (Boolean.TRUE.equals(hidden.get(panels.keyAt(p))))
				continue;
			Menu panel = panels.valueAt(p);
			for (int i = 0; i < panel.size(); i++) {
				MenuItem from = panel.getItem(i);
				MenuItem to = menu.add(from.getGroupId(), from.getItemId(), from.getOrder(), from.getTitle());
				to.setIcon(from.getIcon()).setEnabled(from.isEnabled()).setIntent(from.getIntent());
				to.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
		}
	}

	/** A message with an OK button. */
	public void a(CharSequence message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(getActivity()).setMessage(message)
				.setPositiveButton(android.R.string.ok, okListener).show();
	}

	public void b(int titleRes, int messageRes) {
		new AlertDialog.Builder(getActivity()).setTitle(titleRes).setMessage(messageRes)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/** A confirm dialog: OK and Cancel. */
	public void a(CharSequence title, CharSequence message, DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, okListener)
				.setNegativeButton(android.R.string.cancel, cancelListener).show();
	}
}
