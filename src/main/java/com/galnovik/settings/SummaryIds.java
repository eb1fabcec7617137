package com.galnovik.settings;

import com.galnovik.os.R;

public final class SummaryIds {

	public static final int wifiNotConnected = R.string.settings_wifi_not_connected;
	public static final int wifiDisabled = R.string.settings_wifi_disabled;
	public static final int checking = R.string.upgrade_checking;
	public static final int noDownloadDir = R.string.upgrade_no_download_dir;
	public static final int noNetwork = R.string.upgrade_no_network;
	public static final int noUpdate = R.string.upgrade_no_update;
	public static final int timeOut = R.string.upgrade_time_out;
}
