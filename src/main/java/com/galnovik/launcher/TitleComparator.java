package com.galnovik.launcher;

import java.text.Collator;
import java.util.Comparator;

/**
 * TitleComparator比较工具
 * 用于按应用快捷方式名称排序
 */
public final class TitleComparator implements Comparator {

	//比较工具
	private static final Collator collator = Collator.getInstance();

	@Override
	public final int compare(Object obj1, Object obj2) {
		ShortcutInfo shortcutInfo1 = (ShortcutInfo) obj1;
		ShortcutInfo shortcutInfo2 = (ShortcutInfo) obj2;

		// Both titles must be non-null.
		return collator.compare(shortcutInfo1.title.toString(), shortcutInfo2.title.toString());
	}
}
