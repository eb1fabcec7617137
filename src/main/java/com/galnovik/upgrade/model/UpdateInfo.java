package com.galnovik.upgrade.model;

/**
 * The answer of the version check: whether a newer build exists, and where and how large it is.
 */
public class UpdateInfo {
	public boolean hasUpdate;
	public String version;
	public String versionText;
	public String path;
	public String md5;
	public String origin;
	public boolean delta;
	public long targetSize;
	public long size;
}
