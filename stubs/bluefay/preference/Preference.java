// Stand-in for the bluefay framework's preference (outside library, not served by any registry): one row of a PSPreferenceFragment, read from preference XML (android:key/title/summary/icon/enabled/selectable/defaultValue/fragment).
package bluefay.preference;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Preference {
	static final String NS = "http://schemas.android.com/apk/res/android";

	private final Context ctx;
	private String key;
	private CharSequence title;
	private CharSequence summary;
	private Drawable icon;
	private boolean enabled = true;
	private boolean selectable = true;
	String fragment;
	Intent intent;
	PreferenceScreen screen;

	public Preference(Context context) {
		ctx = context;
	}

	public Preference(Context context, AttributeSet attrs) {
		ctx = context;
		key = attrs.getAttributeValue(NS, "key");
		title = text(attrs, "title");
		summary = text(attrs, "summary");
		int iconRes = attrs.getAttributeResourceValue(NS, "icon", 0);
		if (iconRes != 0)
			icon = context.getDrawable(iconRes);
		enabled = attrs.getAttributeBooleanValue(NS, "enabled", true);
		selectable = attrs.getAttributeBooleanValue(NS, "selectable", true);
		fragment = attrs.getAttributeValue(NS, "fragment");
	}

	/** A text attribute: a string resource or the literal text. */
	CharSequence text(AttributeSet attrs, String name) {
		int res = attrs.getAttributeResourceValue(NS, name, 0);
		return res != 0 ? ctx.getText(res) : attrs.getAttributeValue(NS, name);
	}

	public Context getContext() {
		return ctx;
	}

	public String getFragment() {
		return fragment;
	}

	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public String getKey() {
		return key;
	}

	public CharSequence getTitle() {
		return title;
	}

	public void setTitle(CharSequence title) {
		this.title = title;
		notifyChanged();
	}

	public void a(String title) {
		setTitle(title);
	}

	/** The icon, from a bitmap. */
	public void a(Bitmap icon) {
		setIcon(new BitmapDrawable(ctx.getResources(), icon));
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
		notifyChanged();
	}

	public CharSequence getSummary() {
		return summary;
	}

	public void setSummary(CharSequence summary) {
		this.summary = summary;
		notifyChanged();
	}

	public void b(CharSequence summary) {
		setSummary(summary);
	}

	public void setSummaryResource(int resId) {
		setSummary(ctx.getText(resId));
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		notifyChanged();
	}

	public void b(boolean enabled) {
		setEnabled(enabled);
	}

	public boolean isSelectable() {
		return selectable;
	}

	/** Clicks on this row are ignored. */
	public void setUnselectable() {
		selectable = false;
		notifyChanged();
	}

	/** The shared preferences of the screen this preference is on, null before it is added. */
	public SharedPreferences getSharedPreferences() {
		return screen == null ? null : screen.manager.getSharedPreferences();
	}

	/** Called when added to a screen: a persistent preference reads its value here. */
	protected void onAttached() {
	}

	/** The row is clicked (before the fragment hears of it). */
	protected void onClick() {
	}

	/** Clicks this preference as a tap on its row would. */
	public void performClick() {
		if (screen != null)
			screen.click(this);
	}

	protected void notifyChanged() {
		if (screen != null)
			screen.changed();
	}

	/** The row: icon, title over summary, then the widget of the subclass. */
	public View getView(ViewGroup parent) {
		LinearLayout row = new LinearLayout(ctx);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (16 * ctx.getResources().getDisplayMetrics().density);
		row.setPadding(pad, pad / 2, pad, pad / 2);
		row.setMinimumHeight(pad * 3);
		if (icon != null) {
			ImageView image = new ImageView(ctx);
			image.setImageDrawable(icon);
			row.addView(image);
		}
		LinearLayout texts = new LinearLayout(ctx);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setPadding(icon != null ? pad : 0, 0, pad, 0);
		TextView titleView = new TextView(ctx);
		titleView.setTextSize(18);
		titleView.setText(title);
		texts.addView(titleView);
		if (summary != null && summary.length() > 0) {
			TextView summaryView = new TextView(ctx);
			summaryView.setText(summary);
			texts.addView(summaryView);
		}
		row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		View widget = onCreateWidget();
		if (widget != null)
			row.addView(widget);
		row.setEnabled(enabled);
		titleView.setEnabled(enabled);
		return row;
	}

	/** The view at the end of the row, null for none. */
	protected View onCreateWidget() {
		return null;
	}
}
