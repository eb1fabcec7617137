// Stand-in for the bluefay framework's obfuscated animation ids (outside library, not served by any registry): e/f close a screen, i/j open one.
package bluefay;

public final class b_2 {
	public static final int e = android.R.anim.slide_in_left;
	public static final int f = android.R.anim.slide_out_right;
	public static final int i = android.R.anim.fade_in;
	public static final int j = android.R.anim.fade_out;
}
