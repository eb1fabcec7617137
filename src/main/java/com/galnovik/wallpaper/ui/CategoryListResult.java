package com.galnovik.wallpaper.ui;

import java.util.ArrayList;

/**
 * Holds one parsed category page. categories starts as an empty list, so callers can call size()
 * even when RetCode was not 1.
 */
public final class CategoryListResult {
	public ArrayList categories;
	public boolean hasNext;
	public int retCode;
	public String retMessage;

	public CategoryListResult() {
		categories = new ArrayList();
	}
}
