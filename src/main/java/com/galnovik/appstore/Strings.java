package com.galnovik.appstore;

/**
 * Button labels share the row's strings: install is the label of a finished download, installed
 * the label of an installed app.
 */
public final class Strings {
	public static final int networkUnavailable = R.string.appstore_network_unavailable;
	public static final int continueDownload = R.string.action_continue;
	public static final int install = R.string.action_finish;
	public static final int downloading = R.string.action_downloading;
	public static final int loading = R.string.appstore_loading;
	public static final int installed = R.string.action_open;
}
