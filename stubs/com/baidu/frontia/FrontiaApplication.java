// Stand-in for Baidu Frontia push (outside service, not served by any registry): inert.
package com.baidu.frontia;

import android.content.Context;

public class FrontiaApplication {
	public static void initFrontiaApplication(Context context) {
	}
}
