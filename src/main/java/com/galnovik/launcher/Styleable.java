package com.galnovik.launcher;

import com.galnovik.os.R;

/**
 * FolderIcon attributes, index 0 to 6: open scale, columns, rows, cell size, inner padding, left
 * and top padding. Its ids are those of StyleableAttrs.attrGroupK.
 */
public final class Styleable {
	public static final int[] FolderIcon = R.styleable.FolderIcon;
}
