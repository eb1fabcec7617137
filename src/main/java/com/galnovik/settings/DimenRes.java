package com.galnovik.settings;

public final class DimenRes {

	public static final int dimension = 2131427584;
}
