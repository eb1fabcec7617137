/*
 * Orders ShortcutInfo items by title using the default locale's Collator. Other types throw
 * ClassCastException, and a null title throws NullPointerException.
 */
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
	public final int compare(Object lhs, Object rhs) {
		ShortcutInfo shortcutInfo1 = (ShortcutInfo) lhs;
		ShortcutInfo shortcutInfo2 = (ShortcutInfo) rhs;

		return collator.compare(shortcutInfo1.title.toString(), shortcutInfo2.title.toString());
	}
}
