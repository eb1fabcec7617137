// Stand-in for the bluefay framework's drawable ids (outside library, not served by any registry): a platform dot as the counter badge.
package bluefay;

public final class DrawableIds {
	public static final int counterBackground = android.R.drawable.presence_busy;
}
