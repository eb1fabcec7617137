package com.galnovik.upgrade.ui;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;

import bluefay.preference.Preference;

import com.galnovik.os.R;

/**
 * The app on the upgrade screen; once a new version is known it shows how much there is to
 * download.
 */
public class AppUpgradePreference extends Preference {

	public AppUpgradePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * targetSize is the new version's package, size the download when it is smaller (0 when not
	 * known).
	 */
	public void setSizes(long targetSize, long size) {
		long download = size > 0 ? size : targetSize;
		setSummary(getContext().getString(R.string.upgrade_size, Formatter.formatFileSize(getContext(), download)));
	}
}
