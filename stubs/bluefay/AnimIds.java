// Stand-in for the bluefay framework's animation ids (outside library, not served by any registry): the platform's fades.
package bluefay;

public final class AnimIds {
	public static final int launchEnter = android.R.anim.fade_in;
	public static final int launchExit = android.R.anim.fade_out;
}
