// Stand-in for the bluefay framework's fragment host activity (outside library, not served by any registry): shows the android.app.Fragment named by extra "fragment" (arguments: extra "args").
package bluefay.app;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class FragmentActivity extends d {
	private int mainPane = android.R.id.content;
	private int sidePane;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = getIntent().getStringExtra("fragment");
		if (savedInstanceState == null && name != null) {
			Fragment fragment = Fragment.instantiate(this, name, getIntent().getBundleExtra("args"));
			getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
		}
	}

	/** Sets up the panes: a list pane and a detail pane side by side in two-pane mode. */
	public void b() {
		if (!c())
			return;
		LinearLayout row = new LinearLayout(this);
		FrameLayout main = new FrameLayout(this);
		FrameLayout side = new FrameLayout(this);
		main.setId(mainPane = View.generateViewId());
		side.setId(sidePane = View.generateViewId());
		row.addView(main, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2));
		row.addView(side, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3));
		setContentView(row);
	}

	/** Two-pane mode: a screen at least 600dp wide. */
	public boolean c() {
		return getResources().getConfiguration().screenWidthDp >= 600;
	}

	/** Shows the fragment (tagged with its class name) in the main pane. */
	public void a(String fragmentClass, Bundle args, boolean addToBackStack) {
		show(mainPane, fragmentClass, args, addToBackStack);
	}

	/** Opens the fragment in the detail pane, or over the main pane (back returns) in one-pane mode. */
	public void a(String fragmentClass, Bundle args) {
		if (sidePane != 0)
			show(sidePane, fragmentClass, args, false);
		else
			show(mainPane, fragmentClass, args, true);
	}

	private void show(int pane, String fragmentClass, Bundle args, boolean addToBackStack) {
		FragmentTransaction ft = getFragmentManager().beginTransaction()
				.replace(pane, Fragment.instantiate(this, fragmentClass, args), fragmentClass);
		if (addToBackStack)
			ft.addToBackStack(fragmentClass);
		ft.commitAllowingStateLoss();
	}

	/** A confirm dialog: OK and Cancel. */
	public void a(int titleRes, int messageRes, DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(this).setTitle(titleRes).setMessage(messageRes)
				.setPositiveButton(android.R.string.ok, okListener)
				.setNegativeButton(android.R.string.cancel, cancelListener).show();
	}
}
