/*
 * Lazily created single instance that opens an IconManager on lib/libtheme.so in the app's data
 * directory and forwards icon lookups, cache clearing and icon-list requests to it. The first
 * caller's context is kept for the life of the instance; contexts passed later to getInstance are
 * ignored.
 */
package com.galnovik.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bluefay.log.Log2;
import com.galnovik.icons.IconManager;

import java.io.File;

/**
 * 主题相关的基于单实例模式的图标提供者类
 */
public final class ThemeIconProvider {
	private static ThemeIconProvider instance = null;
	private Context context;
	private String themePath;
	private IconManager themeLoader;

	private ThemeIconProvider(Context ctx) {
		this.context = ctx;
		// The parent of getFilesDir is the app's data directory, so the archive path is that
		// directory plus lib/libtheme.so.
		File nativeLibraryDir = context.getFilesDir().getParentFile();
		themePath = new File(nativeLibraryDir, "lib/libtheme.so")
				.getAbsolutePath();
		// The archive is opened once, right after the manager is built; no method here reopens it.
		themeLoader = new IconManager(this.context, themePath);// 加载主题库，核心类
		// 打开图标文件库
		themeLoader.openArchive();
	}

	public static ThemeIconProvider getInstance(Context ctx) {
		// Built on the first call; every later call returns the same object, whatever context it
		// passes.
		if (ThemeIconProvider.instance == null) {
			ThemeIconProvider.instance = new ThemeIconProvider(ctx);
		}
		return ThemeIconProvider.instance;
	}

	/**
	 * 获取文件夹图标icon_folder.png
	 */
	public final Drawable getFolderIcon() {
		return themeLoader.getIconByName("icon_folder.png");
	}

	/**
	 * 按编号获取图标
	 */
	public final Drawable getIcon(int iconCode) {
		return themeLoader.getResourceIcon(iconCode);
	}

	public final void applyTheme(String themeName) {
		// Only forwards the theme name to removeCachedIcon.
		themeLoader.removeCachedIcon(themeName);
	}

	/**
	 * 确定某个应用是否存在主题图标
	 * @param compName 应用的ComponentName
	 * @return 是或否
	 */
	public final boolean hasIcon(ComponentName compName) {
		return themeLoader.hasIconFile(compName);
	}

	/**
	 * 获取默认图标
	 */
	public final Drawable getDefaultIcon() {
		// Fetches resource icon 100 and returns it after passing it through decorateWithDate.
		Drawable defaultIcon = themeLoader.getResourceIcon(100);

		return themeLoader.decorateWithDate(defaultIcon);// 默认图标装饰
	}

	/**
	 * 通过ComponentName从图标库读取图标
	 * @param compName 目标应用ComponentName
	 * @return 图标Drawable
	 */
	public final Drawable getComponentIcon(ComponentName compName) {
		return themeLoader.getActivityIcon(compName);
	}

	/**
	 * 刷新图标缓存
	 */
	public final void refreshIcons() {
		themeLoader.clearCache();
	}

	/**
	 * 图标下载
	 * @param compName 下载图标的应用ComponentName
	 */
	public final void downloadIcon(ComponentName compName) {
		Log2.debug("startDownloadSingleIconList:" + compName);
		// Forwards the component to requestAppInfo.
		themeLoader.requestAppInfo(compName);
	}

	public final void downloadIconList() {
		Log2.debug("startDownloadIconList");
		// Forwards to refreshAppInfo, with no component filter.
		themeLoader.refreshAppInfo();
	}
}
