// Stand-in for the bluefay framework's preference manager (outside library, not served by any registry): which shared preferences a preference screen keeps its values in.
package bluefay.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {
	private final Context context;
	private String name;

	public PreferenceManager(Context context) {
		this.context = context;
		name = context.getPackageName() + "_preferences";
	}

	/** Keeps the values in the shared preferences of that name (default: the app's default ones). */
	public void a(String name) {
		this.name = name;
	}

	public SharedPreferences getSharedPreferences() {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
