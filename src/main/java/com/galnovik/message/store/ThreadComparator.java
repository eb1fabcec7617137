package com.galnovik.message.store;

import com.galnovik.message.model.MessageItem;

import java.util.Comparator;

/**
 * Orders the messages of a thread oldest first.
 */
public final class ThreadComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		long left = ((MessageItem) lhs).getDate();
		long right = ((MessageItem) rhs).getDate();
		return left < right ? -1 : (left == right ? 0 : 1);
	}
}
