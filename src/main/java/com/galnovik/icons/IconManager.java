/*
 * Supplies launcher icons from three sources in turn: bitmaps downloaded into a private icons
 * directory, density folders inside a zip archive, and finally the system's own activity icon,
 * each fitted to one frame size derived from screen density. Loaded bitmaps are cached by file
 * name under soft references. When getActivityIcon finds no stored icon it records the component;
 * refreshAppInfo or requestAppInfo then posts components to a server through AppInfoFetchTask,
 * AppInfoListCallback calls downloadIcon for each answer, and IconDownloadTask writes the file
 * under the name getActivityIcon looks for. openArchive must succeed before archive icons can be
 * found.
 */
package com.galnovik.icons;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.AsyncTask;
import android.util.SparseArray;

import bluefay.res.DensityUtils;

import com.bluefay.common.Callback;
import com.bluefay.util.Log2;
import com.galnovik.launcher.BitmapDrawableWrapper;
import com.galnovik.launcher.Dimens;
import com.galnovik.launcher.LayoutIds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IconManager {
	private static final Resources systemResources;
	private static final int systemDensity;
	private static final int[] densities;
	/**
	 * Shared by every composeIcon call together with tempBounds, so composeIcon must not run on
	 * two threads at once.
	 */
	private static final Canvas drawCanvas;
	private static final int iconHeight;
	private static final int iconWidth;
	private static final int drawableWidth;
	private static final int drawableHeight;
	private static final Rect tempBounds = new Rect();
	/**
	 * Package-private so AppInfoListCallback can read the download target path.
	 */
	File iconDir;
	private ZipFile iconArchive;
	/**
	 * Packages whose activities each get their own icon file, named package#class.png instead of
	 * package.png.
	 */
	private HashSet multiIconPackages;
	/**
	 * Maps numeric resource ids to icon file names for getResourceIcon; ids 100 and 103 share the
	 * calendar image.
	 */
	private SparseArray resourceIconNames;
	/**
	 * Fallback names tried by loadIcon when an icon under the requested name cannot be found.
	 */
	private Map iconAliases;
	/**
	 * Components that had no stored icon; refreshAppInfo sends the whole list, and only clearCache
	 * empties it, so repeated refreshes resend the same entries.
	 */
	private ArrayList pendingComponents;
	private String archivePath;
	private Context context;
	private ExecutorService executor;
	/**
	 * Keys are icon file names and values are SoftReferences, so the collector may drop bitmaps
	 * and a later lookup then reloads them.
	 */
	private HashMap bitmapCache;
	private Callback fetchCallback = new AppInfoListCallback(this);
	private Callback downloadCallback = new ComponentLaunchCallback(this);
	private static int defaultIconSize;
	private static int launcherIconSize;
	private static float iconScale;

	static {
		systemResources = Resources.getSystem();
		// systemDensity must be set before computeIconSize runs, because all four size fields read
		// it.
		systemDensity = systemResources.getDisplayMetrics().densityDpi;
		densities = DensityUtils.getDensities(systemDensity);
		drawCanvas = new Canvas();
		iconHeight = computeIconSize();
		iconWidth = computeIconSize();
		drawableWidth = computeIconSize();
		drawableHeight = computeIconSize();
		// Only iconScale uses this value, as iconHeight divided by the platform app icon size.
		defaultIconSize = Resources.getSystem().getDimensionPixelSize(
				android.R.dimen.app_icon_size);
		launcherIconSize = defaultIconSize;
		iconScale = (float) iconHeight / (float) launcherIconSize;
		// The filter clears dithering and turns on bitmap filtering for everything drawn through
		// drawCanvas.
		drawCanvas
				.setDrawFilter(new PaintFlagsDrawFilter(
						Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
		Log2.debug((new StringBuilder()).append("sDensity now:")
				.append(systemDensity).toString(), new Object[0]);
	}

	public IconManager(Context context, String path) {
		this.context = context;
		bitmapCache = (new HashMap());
		pendingComponents = (new ArrayList());
		// Icon downloads run on this five-thread pool; app info queries use the AsyncTask pool
		// instead.
		executor = Executors.newFixedThreadPool(5);
		File file = this.context.getFilesDir();
		iconDir = new File(file, "icons");
		// Created up front so downloads and hasIconFile have a directory to use.
		if (!iconDir.exists()) {
			iconDir.mkdirs();
		}
		multiIconPackages = (new HashSet());
		multiIconPackages.add("com.android.contacts");
		multiIconPackages.add("com.android.gallery3d");
		resourceIconNames = new SparseArray();
		resourceIconNames.put(1, "icon_phone.png");
		resourceIconNames.put(2, "icon_contact.png");
		resourceIconNames.put(3, "icon_message.png");
		resourceIconNames.put(4, "icon_market.png");
		resourceIconNames.put(5, "icon_browser.png");
		resourceIconNames.put(8, "icon_music.png");
		resourceIconNames.put(6, "icon_settings.png");
		resourceIconNames.put(11, "icon_camera.png");
		resourceIconNames.put(10, "icon_gallery.png");
		resourceIconNames.put(12, "icon_theme.png");
		resourceIconNames.put(100, "icon_calendar.png");
		resourceIconNames.put(101, "icon_calculator.png");
		resourceIconNames.put(102, "icon_compass.png");
		resourceIconNames.put(103, "icon_calendar.png");
		resourceIconNames.put(104, "icon_notes.png");
		resourceIconNames.put(105, "icon_book.png");
		resourceIconNames.put(106, "icon_clock.png");
		resourceIconNames.put(108,
				"icon_soundrecorder.png");
		resourceIconNames.put(109, "icon_stk.png");
		resourceIconNames.put(110, "icon_email.png");
		resourceIconNames.put(111, "icon_cloud.png");
		resourceIconNames.put(112,
				"icon_feedback.png");
		resourceIconNames.put(113,
				"icon_download.png");
		iconAliases = new HashMap();
		iconAliases.put("com.android.providers.downloads.ui.png",
				"icon_download.png");
		iconAliases.put("com.android.settings.png", "icon_settings_system.png");
		iconAliases.put("com.android.calendar.png", "icon_calendar.png");
		iconAliases.put("com.android.calculator2.png", "icon_calculator.png");
		iconAliases.put("com.android.soundrecorder.png",
				"icon_soundrecorder.png");
		iconAliases.put("com.android.stk.png", "icon_stk.png");
		iconAliases.put("com.android.email.png", "icon_email.png");
		iconAliases.put("com.android.deskclock.png", "icon_clock.png");
		iconAliases.put("com.tencent.android.pad.png",
				"com.tencent.mobileqq.png");
		iconAliases.put("com.tencent.qq.png", "com.tencent.mobileqq.png");
		iconAliases.put("com.sina.weibo2.png", "com.sina.weibo.png");
		iconAliases.put("com.sina.mfweibo.png", "com.sina.weibo.png");
		iconAliases.put("com.renren.xiaonei.android.png",
				"com.renren.mobile.android.png");
		iconAliases.put("com.meitu.meipaimvme.png", "com.meitu.meipai.png");
		iconAliases.put("com.eg.android.AlipayGphone.png",
				"com.alipay.android.app.png");
		iconAliases.put("com.qiyi.video.market.png", "com.qiyi.video.png");
		iconAliases.put("com.UCMobile.png", "com.uc.browser.png");
		// Only stored here; the archive is opened later by openArchive.
		this.archivePath = path;
		Log2.debug((new StringBuilder()).append("mFilePath:").append(archivePath)
				.toString());
	}

	/**
	 * Resizes to the iconWidth by iconHeight frame with filtering and returns the input unchanged
	 * when it already fits; null gives null.
	 */
	private static Bitmap scaleToFrame(Bitmap bitmap) {
		int width = iconWidth;
		int height = iconHeight;
		Bitmap result = null;
		if (bitmap == null) {
			result = null;
		} else if (bitmap.getWidth() != width
				|| bitmap.getHeight() != height) {
			result = Bitmap.createScaledBitmap(bitmap, width, height,
					true);
			result.setDensity(systemDensity);
		} else {
			result = bitmap;
		}
		return result;
	}

	/**
	 * Decodes one archive entry and tags it with the density of the folder it came from, so
	 * drawing scales it correctly; returns null when the entry is missing or cannot be decoded,
	 * and closes the stream in every case.
	 */
	private Bitmap loadArchiveIcon(String key, int density) {
		Bitmap bp = null;
		ZipEntry entry = iconArchive.getEntry(key);
		if (entry != null) {
			InputStream inStream = null;
			try {
				inStream = iconArchive.getInputStream(entry);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				bp = BitmapFactory.decodeStream(inStream, null, opts);
				if (bp != null) {
					bp.setDensity(density);
				}
			} catch (IOException exception) {
				Log2.error(exception.getMessage());
			} finally {
				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException exception) {
						exception.printStackTrace();
					}
				}
			}
		}
		return bp;
	}

	/**
	 * Draws the source drawable centred in the frame, optionally cuts it with the alpha of
	 * icon_mask.png, lays it over icon_pattern.png and, when addBottom is set,
	 * icon_background.png, then returns the result scaled to the frame.
	 */
	private BitmapDrawable composeIcon(Drawable srcDrawable, boolean maskIcon,
			boolean addBottom) {
		int width = drawableWidth;
		int height = drawableHeight;
		if (srcDrawable instanceof PaintDrawable) {
			PaintDrawable painter = (PaintDrawable) srcDrawable;
			painter.setIntrinsicWidth(width);
			painter.setIntrinsicHeight(height);
		} else if (srcDrawable instanceof BitmapDrawable) {
			BitmapDrawable bmpDraw = (BitmapDrawable) srcDrawable;
			// A bitmap with density 0 would be drawn unscaled, so it is given the screen density.
			if (bmpDraw.getBitmap().getDensity() == 0) {
				bmpDraw.setTargetDensity(systemDensity);
			}
		}

		int textureWidth = srcDrawable.getIntrinsicWidth();
		int textureHeight = srcDrawable.getIntrinsicHeight();
		// Fits the drawable into the frame. With a 176 frame and a 200x100 texture, the ratio is
		// 2.0, so height becomes 88 and top becomes 44. A 100x100 texture keeps its size and is
		// offset by 38; an oversized square texture is simply drawn at 176.
		if ((textureWidth > 0) && (textureHeight > 0)) {
			if ((width < textureWidth) || (height < textureHeight)) {
				float ratio = (float) textureWidth / textureHeight;
				if (textureWidth > textureHeight) {
					height = (int) (width / ratio);
				} else if (textureHeight > textureWidth) {
					width = (int) (height * ratio);
				}
			} else if ((textureWidth < width) && (textureHeight < height)) {
				height = textureHeight;
				width = textureWidth;
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(drawableWidth,
				drawableHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = drawCanvas;
		canvas.setBitmap(bitmap);

		int left = (drawableWidth - width) / 2;
		int top = (drawableHeight - height) / 2;
		// The caller's bounds are saved and restored, so the drawable is left as it was.
		tempBounds.set(srcDrawable.getBounds());
		srcDrawable.setBounds(left, top, width + left, height + top);

		srcDrawable.draw(canvas);
		srcDrawable.setBounds(tempBounds);

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int pixels[] = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

		if (maskIcon) {
			Bitmap maskBmp = loadIcon("icon_mask.png");
			if (maskBmp == null) {
				Log2.error("icon_mask.png is null");
			} else {
				int maskW = maskBmp.getWidth();
				int maskH = maskBmp.getHeight();
				// The mask is used only when it is at least as large as the icon, and its centred
				// w by h area is read.
				if ((maskW >= w) && (maskH >= h)) {
					int maskPixels[] = new int[maskW * maskH];

					maskBmp.getPixels(maskPixels, 0, w, (maskW - w) / 2,
							(maskH - h) / 2, w, h);

					// Keeps the colour channels and multiplies the alphas: source alpha 255 with
					// mask alpha 128 gives 255*128/255 = 128.
					for (int idx = w * h - 1; idx >= 0; --idx) {
						pixels[idx] = ((pixels[idx] & 0xffffff) + ((pixels[idx] >>> 24)
								* (maskPixels[idx] >>> 24) / 255 << 24));
					}
				}

			}
		}

		Bitmap resultBitmap = Bitmap.createBitmap(iconWidth, iconHeight,
				Bitmap.Config.ARGB_8888);
		Canvas resultCanvas = new Canvas(resultBitmap);

		Bitmap patternBmp = loadIcon("icon_pattern.png");
		if (patternBmp != null) {
			resultCanvas.drawBitmap(patternBmp, 0.0F, 0.0F, null);
		}
		if (addBottom) {
			Bitmap bottomBmp = loadIcon("icon_background.png");
			if (bottomBmp != null) {
				resultCanvas.drawBitmap(bottomBmp, 0.0F, 0.0F, null);
			}
		}
		// Draws the pixel array, possibly masked, centred over the pattern and background layers.
		resultCanvas.drawBitmap(pixels, 0, w, (iconWidth - w) / 2,
				(iconHeight - h) / 2, w, h, true, null);

		if (resultBitmap == null) {
			Log2.error("composeIcon: result bitmap is null");
		}

		// 不用于绘制图片，清除其与Bitmap的关系
		bitmap.recycle();

		BitmapDrawable resultDrawable = null;
		if (resultBitmap != null) {
			resultDrawable = new BitmapDrawable(systemResources, scaleToFrame(resultBitmap));
		}

		return resultDrawable;
	}

	/**
	 * Returns null for a null bitmap so callers can test one value.
	 */
	private static Drawable wrapDrawable(Resources res, Bitmap bitmap) {
		Drawable drawable = null;
		if (bitmap != null) {
			drawable = new BitmapDrawable(res, bitmap);
		}
		return drawable;

	}

	/**
	 * Builds the request body: fixed app_resource_type 1 and density 480 plus a data array of
	 * package and class pairs. A JSONException leaves whatever has been built so far.
	 */
	private static String buildAppInfoJson(List components) {
		JSONObject json = new JSONObject();
		try {
			json.put("app_resource_type", 1);
			json.put("density", 480);
			JSONArray array = new JSONArray();
			for (ComponentName component : (List<ComponentName>) components) {
				JSONObject item = new JSONObject();
				item.put("package_name", component.getPackageName());
				item.put("class_name", component.getClassName());
				array.put(item);
			}
			json.put("data", array);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Does nothing for an empty list. Otherwise the JSON is sent as the json_obj form field, and
	 * the reply reaches fetchCallback.
	 */
	private void queryAppInfo(List list) {
		if (list.size() > 0) {
			String json = (new StringBuilder()).append("json_obj=")
					.append(buildAppInfoJson(list)).toString();
			(new AppInfoFetchTask(fetchCallback))
					.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR,
							new String[] {
									"http://app.vendor.example/api/AppInfoAction?method=get_app_info_db",
									json });
		}
	}

	public final void refreshAppInfo() {
		queryAppInfo(pendingComponents);
	}

	/**
	 * Queries a single component, independent of pendingComponents.
	 */
	public final void requestAppInfo(ComponentName component) {
		List list = new ArrayList();
		list.add(component);
		queryAppInfo(list);
	}

	/**
	 * The fixed pool runs at most five downloads at a time, and each completion goes to
	 * downloadCallback.
	 */
	public final void downloadIcon(AppInfo appInfo, String iconPath) {
		// The file gets the name that getActivityIcon looks for.
		String iconName = multiIconPackages.contains(appInfo.packageName) ? String.format(
				"%s#%s.png", new Object[] { appInfo.packageName, appInfo.className }) : String
				.format("%s.png", new Object[] { appInfo.packageName });
		(new IconDownloadTask(downloadCallback, appInfo)).executeOnExecutor(
				executor, new String[] { iconPath, iconName });
	}

	/**
	 * Lookup order: cache by name, then file or archive by name; if both fail and an alias exists,
	 * the cache by alias, then file or archive by alias. A hit on the cached alias is returned
	 * without being stored under the original name, and every other result is cached under the
	 * original name.
	 */
	private Bitmap loadIcon(String iconName) {
		Bitmap bitmap = null;

		if (iconName == null) {
			bitmap = null;
		} else {
			bitmap = getCachedBitmap(iconName);
			if (bitmap == null) {
				bitmap = scaleToFrame(loadIconFile(iconName));
				String aliasedName = (String) iconAliases.get(iconName);
				if (bitmap == null && aliasedName != null) {
					bitmap = getCachedBitmap(aliasedName);
					if (bitmap != null) {
						return bitmap;
					}
					bitmap = scaleToFrame(loadIconFile(aliasedName));
				}

				if (bitmap != null && iconName != null && bitmap != null) {
					bitmapCache.put(iconName, new SoftReference(bitmap));
				}

			}

		}

		return bitmap;
	}

	/**
	 * Scales 88 pixels at 240 dpi linearly with density: 480 gives 176 and 160 gives 58, while 320
	 * is fixed at 118. A density of 0 or below is treated as 240, giving 88.
	 */
	private static int computeIconSize() {
		int type = systemDensity;
		if (type <= 0) {
			type = 240;
			return 88 * type / 240;
		}
		if (type == 320) {
			return 118;
		} else {
			if (type == 480) {

			} else {
				type = systemDensity;

			}

		}

		return 88 * type / 240;

	}

	/**
	 * A downloaded file in iconDir wins and is tagged as 480 dpi. Otherwise the archive is
	 * searched in the folder order returned by DensityUtils.getDensities, and the first folder
	 * that holds the name is used.
	 */
	private Bitmap loadIconFile(String iconName) {
		File iconFile = new File(iconDir, iconName);
		Log2.debug((new StringBuilder()).append("iconfile:")
				.append(iconFile.getAbsolutePath()).toString(), new Object[0]);
		Bitmap bitmap = null;
		if (!iconFile.exists()) {
			bitmap = null;
		} else {
			bitmap = BitmapFactory.decodeFile(iconFile.getAbsolutePath());
			if (bitmap != null) {
				bitmap.setDensity(480);
			}
		}

		if (bitmap == null) {
			String resPath = null;
			int resDensity = 0;
			for (int idx = 0; idx < densities.length; ++idx) {

				resPath = (new StringBuilder())
						.append(DensityUtils.getDensityFolder(densities[idx]))
						.append(iconName)
						.toString();
				boolean available;
				// Without a successful openArchive there is no archive fallback, and the method
				// returns null.
				if (iconArchive == null) {
					available = false;
				} else {
					available = iconArchive.getEntry(resPath) != null;
				}
				if (available) {
					resDensity = densities[idx];
					break;
				}
				resPath = null;
			}

			if (resPath == null) {
				return null;
			}
			return loadArchiveIcon(resPath, resDensity);
		} else {
			return bitmap;
		}
	}

	private Bitmap getCachedBitmap(String iconName) {

		Bitmap bitmap = null;
		SoftReference ref = (SoftReference) bitmapCache.get(iconName);
		if (ref != null) {
			bitmap = (Bitmap) ref.get();
		}
		return bitmap;
	}

	/**
	 * An unknown id maps to a null name, and loadIcon then returns null, so the method returns
	 * null.
	 */
	public final Drawable getResourceIcon(int resId) {

		String name = (String) resourceIconNames.get(resId);
		Bitmap bitmap = loadIcon(name);
		Drawable drawable = wrapDrawable(systemResources, bitmap);

		if (drawable != null) {
			drawable = composeIcon(drawable, false, false);
		}

		return drawable;
	}

	public final Drawable getActivityIcon(ComponentName component) {
		String pacName = component.getPackageName();
		String clsName = component.getClassName();
		// The name must match the one built in downloadIcon and hasIconFile, or downloaded icons
		// are never found.
		String iconName = multiIconPackages.contains(pacName) ? String.format(
				"%s#%s.png", new Object[] { pacName, clsName }) : String
				.format("%s.png", new Object[] { pacName });

		Bitmap bitmap = loadIcon(iconName);
		Drawable drawable = wrapDrawable(systemResources, bitmap);
		if (drawable != null) {
			drawable = composeIcon(drawable, false, false);
		} else {

			// A list, so one component can be added more than once across calls.
			pendingComponents.add(component);
			try {
				drawable = context.getPackageManager().getActivityIcon(
						component);
			} catch (PackageManager.NameNotFoundException exception) {
				Log2.debug(exception);

				drawable = context.getPackageManager().getDefaultActivityIcon();

			}
			if (drawable != null) {
				// Icons that are not themed get the mask and background layers so they match the
				// stored set.
				drawable = composeIcon(drawable, true, true);
			}
		}
		return drawable;
	}

	/**
	 * Only removes the package.png key; entries stored as package#class.png stay cached.
	 */
	public final void removeCachedIcon(String packageName) {
		String key = String.format("%s.png", new Object[] { packageName });
		bitmapCache.remove(key);
	}

	public final boolean openArchive() {

		try {
			// On failure iconArchive keeps its previous value, which is null unless an earlier
			// call succeeded.
			iconArchive = new ZipFile(archivePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return iconArchive != null;
	}

	public final void clearCache() {
		pendingComponents.clear();
		bitmapCache.clear();
	}

	/**
	 * Renders the drawable at its intrinsic size and writes the weekday abbreviation and the day
	 * of month, centred horizontally at heights taken from dimension resources. Returns null for
	 * null input.
	 */
	public final Drawable decorateWithDate(Drawable drawable) {
		BitmapDrawableWrapper dated = null;
		if (drawable == null) {
			dated = null;

		} else {

			Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap);

			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			drawable.draw(canvas);

			Calendar calendar = Calendar.getInstance();
			int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
			int date = calendar.get(Calendar.DAY_OF_MONTH);

			Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setTextAlign(Paint.Align.CENTER);

			// Draw the day of date
			String[] weekdays = context.getResources().getStringArray(
					LayoutIds.weekdays_abbrev);
			textPaint.setTypeface(Typeface.DEFAULT_BOLD);
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(context.getResources().getDimension(
					Dimens.drawexact_weekday_height));
			// The array is indexed by Calendar.DAY_OF_WEEK, which runs from 1 to 7, so it needs at
			// least eight entries.
			canvas.drawText(weekdays[day_of_week], bitmap.getWidth() / 2,
					context.getResources().getDimension(
							Dimens.drawexact_weekday_relative_y_in_top),
					textPaint);

			// Draw the number of date
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(context.getResources().getDimension(
					Dimens.drawexact_date_height));
			canvas.drawText(String.valueOf(date), bitmap.getWidth() / 2,
					context.getResources().getDimension(
							Dimens.drawexact_date_relative_y_in_top),
					textPaint);

			dated = new BitmapDrawableWrapper(bitmap);

		}
		return dated;

	}

	/**
	 * Returns the bare bitmap without the mask, pattern or background layers.
	 */
	public final Drawable getIconByName(String iconName) {
		Bitmap bitmap = loadIcon(iconName);
		return wrapDrawable(systemResources, bitmap);
	}

	/**
	 * Checks only for a downloaded file, not the archive or the cache.
	 */
	public final boolean hasIconFile(ComponentName component) {
		String packName = component.getPackageName();
		String className = component.getClassName();
		String filename = multiIconPackages.contains(packName) ? String.format(
				"%s#%s.png", new Object[] { packName, className }) : String
				.format("%s.png", new Object[] { packName });

		File iconFile = new File(iconDir, filename);
		Log2.debug((new StringBuilder()).append("iconfile:")
				.append(iconFile.getAbsolutePath()).toString(), new Object[0]);
		return iconFile.exists();
	}

}
