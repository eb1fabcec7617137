/*
 * Collects dimension resource ids. firstDimenId and secondDimenId are literals; the others copy
 * padding, hotseat, dockbar and cell size values from com.galnovik.os.R.dimen.
 */
package com.galnovik.launcher;

import com.galnovik.os.R;

public final class DimenIds {
	public static final int firstDimenId = 0x7f07000d;
	public static final int secondDimenId = 0x7f07000e;
	public static final int workspace_top_padding = R.dimen.workspace_top_padding;
	public static final int workspace_left_padding = R.dimen.workspace_left_padding;
	public static final int workspace_right_padding = R.dimen.workspace_right_padding;
	public static final int hotseat_height = R.dimen.hotseat_height;
	public static final int dockbar_height = R.dimen.dockbar_height;
	public static final int cell_height = R.dimen.cell_height;
	public static final int cell_width = R.dimen.cell_width;
}
