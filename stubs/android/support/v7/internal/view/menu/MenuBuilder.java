// Stand-in for the appcompat v7 MenuBuilder (not served as a jar): the platform's own internal MenuBuilder.
package android.support.v7.internal.view.menu;

import android.content.Context;

public class MenuBuilder extends com.android.internal.view.menu.MenuBuilder {
	public MenuBuilder(Context context) {
		super(context);
	}
}
