// Stand-in for the bluefay framework's obfuscated tab activity (outside library, not served by any registry): a row of tabs over a content area that shows the selected tab's fragment; a menu activity.
package bluefay.app;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public class z extends MenuActivity {
	/** Fragment class names by tab tag (the class's simple name), in tab order. */
	private final Map<String, String> tabs = new LinkedHashMap<String, String>();
	private LinearLayout tabBar;
	private FrameLayout content;
	private String selected;
	private boolean ready;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		tabBar = new LinearLayout(this);
		content = new FrameLayout(this);
		content.setId(View.generateViewId());
		root.addView(tabBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	/** Adds a tab, titled and with an icon, that shows the fragment class. */
	public void a(int titleRes, int iconRes, Class<? extends android.app.Fragment> fragment) {
		final String tag = fragment.getSimpleName();
		tabs.put(tag, fragment.getName());
		TextView tab = new TextView(this);
		tab.setText(titleRes);
		tab.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
		tab.setGravity(Gravity.CENTER);
		tab.setTag(tag);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				a(tag);
			}
		});
		tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}

	/** Selects the tab of that tag; before d() it is only remembered. */
	public void a(String tag) {
		selected = tag;
		if (ready)
			show(tag);
	}

	/** Ends the setup of the tabs and shows the selected one (else the first). */
	public void d() {
		ready = true;
		if (selected == null && !tabs.isEmpty())
			selected = tabs.keySet().iterator().next();
		if (selected != null)
			show(selected);
	}

	/** The action menu (MenuActivity's menu). */
	public void a(Menu menu) {
		setMenu(menu);
		refreshMenu();
	}

	private void show(String tag) {
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		for (Map.Entry<String, String> tab : tabs.entrySet()) {
			android.app.Fragment fragment = manager.findFragmentByTag(tab.getKey());
			if (tab.getKey().equals(tag)) {
				if (fragment == null)
					transaction.add(content.getId(), android.app.Fragment.instantiate(this, tab.getValue()), tab.getKey());
				else
					transaction.show(fragment);
			} else if (fragment != null) {
				transaction.hide(fragment);
			}
		}
		transaction.commit();
		for (int i = 0; i < tabBar.getChildCount(); i++)
			tabBar.getChildAt(i).setSelected(tag.equals(tabBar.getChildAt(i).getTag()));
	}
}
