package com.galnovik.appstore;

public final class Layouts {
	public static final int fragmentAppList = R.layout.appstore_app_list;
	public static final int fragmentAppTab = R.layout.appstore_app_tab;
}
