// Stand-in for the bluefay framework's fragment host activity (outside library, not served by any registry): shows the android.app.Fragment named by extra "fragment" (arguments: extra "args").
package bluefay.app;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

public class FragmentActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = getIntent().getStringExtra("fragment");
		if (savedInstanceState == null && name != null) {
			Fragment fragment = Fragment.instantiate(this, name, getIntent().getBundleExtra("args"));
			getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
		}
	}
}
