/*
 * Item record for a plugin widget of item type 2, loaded by reflection from another installed
 * package. createView builds that package's context, loads the named class, instantiates it and
 * calls its createView(Context). The class and instance stored there are what the lifecycle and
 * flipping methods later invoke by method name. Each of those calls is skipped while no instance
 * exists, and failures are logged instead of thrown. Storage keeps only the package and class
 * names.
 */
package com.galnovik.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.bluefay.log.Log2;

public final class PluginWidgetInfo extends ItemInfo {
	/**
	 * Direction bit flags; the plugin's flipping direction may combine them, for example FLIP_LEFT
	 * | FLIP_UP = 0x05.
	 */
	public static int FLIP_NONE = 0x00;
	public static int FLIP_LEFT = 0x01;
	public static int FLIP_RIGHT = 0x02;
	public static int FLIP_UP = 0x04;
	public static int FLIP_DOWN = 0x08;

	private ComponentName componentName;
	private Class widgetClass;
	private Object widgetInstance;
	/**
	 * Set false once the plugin is found to lack a flipping method, so later flipping queries
	 * return early without reflection.
	 */
	private boolean flippingSupported = true;
	/**
	 * Cached answer of the plugin's getFlippingRect; createView resets it.
	 */
	private Rect flippingRect;

	public PluginWidgetInfo(ComponentName componentName) {
		this.itemType = 2;
		this.componentName = componentName;
		this.pinned = true;
	}

	public PluginWidgetInfo(String packageName, String className) {
		this.itemType = 2;
		this.componentName = new ComponentName(packageName, className);
		this.pinned = true;
	}

	public final View createView(Context context) {
		View view = null;
		// The instance and cached rect are cleared first, so a failed load leaves neither from an
		// earlier load.
		this.widgetInstance = null;
		this.flippingRect = null;
		Class clazz = null;
		try {
			// Flag 3 is CONTEXT_INCLUDE_CODE | CONTEXT_IGNORE_SECURITY, which lets the other
			// package's classes be loaded through this context.
			Context pluginContext = context.createPackageContext(
					componentName.getPackageName(),
					3);
			clazz = pluginContext.getClassLoader().loadClass(
					componentName.getClassName());
			// The class is kept even if the instantiation or the createView call below fails.
			widgetClass = clazz;
			widgetInstance = clazz.newInstance();
			// The plugin class must declare createView(Context) itself, because getDeclaredMethod
			// does not see inherited methods. It receives the plugin's own context, so its
			// resources resolve from its package.
			view = (View) clazz.getDeclaredMethod("createView",
					Context.class).invoke(this.widgetInstance, pluginContext);
			Log2.debug("view:" + view, new Object[0]);
		} catch (Exception e) {
			e.printStackTrace();
			Log2.error(e.getMessage());
			// Any failure, such as a missing package, class or method, yields the plugin_error
			// layout instead. null is returned only if the plugin's createView returns null.
			view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(LayoutIds.plugin_error, null, false);
		}
		return view;
	}

	public final Object getWidgetInstance() {
		return widgetInstance;
	}

	@Override
	final void toContentValues(ContentValues values) {
		super.toContentValues(values);
		// Only the package and class names go into the record; the loaded class and instance are
		// never stored.
		values.put("packageName",
				this.componentName.getPackageName());
		values.put("className", this.componentName.getClassName());
	}

	/**
	 * WidgetViewPool uses this setter and setWidgetInstance to give a new record for the same
	 * component the class and instance already loaded for its pooled view.
	 */
	public final void setWidgetClass(Class clazz) {
		this.widgetClass = clazz;
	}

	public final void setWidgetInstance(Object obj) {
		this.widgetInstance = obj;
	}

	public final Class getWidgetClass() {
		return this.widgetClass;
	}

	public final ComponentName getComponentName() {
		return this.componentName;
	}

	public final String getPackageName() {
		return this.componentName.getPackageName();
	}

	/**
	 * Calls the plugin's declared no-argument onDestory(). When there is no instance it does
	 * nothing, and any failure, including a missing method, is logged under SndaWidgetInfo.
	 */
	public final void destroy() {
		if (this.widgetInstance != null)
			try {
				this.widgetClass.getDeclaredMethod("onDestory").invoke(
						this.widgetInstance);
				return;
			} catch (Exception e) {
				String tag = "SndaWidgetInfo";
				String message = e.getMessage();
				if (message == null)
					message = "";
				Log.e(tag, message);
			}
	}

	/**
	 * Returns FLIP_NONE without reflection when there is no instance or an earlier call found no
	 * such method. A missing method turns later queries off. Any other failure, such as a null or
	 * non-Integer result, is logged and gives FLIP_NONE.
	 */
	public final int getFlippingDirection() {
		int result = FLIP_NONE;
		if ((this.widgetInstance == null) || (!this.flippingSupported)) {
			return result;
		}
		try {
			result = ((Integer) this.widgetClass
					.getDeclaredMethod("getFlippingDirection")
					.invoke(this.widgetInstance)).intValue();
			return result;
		} catch (NoSuchMethodException e) {
			this.flippingSupported = false;
			return result;
		} catch (Exception e) {
			String tag = "SndaWidgetInfo";
			String message = e.getMessage();
			if (message == null)
				message = "";
			Log.e(tag, message);
		}
		return result;
	}

	/**
	 * A cached non-empty rect is returned directly, so the plugin is asked again whenever its last
	 * answer was null or empty. Each call to the plugin is timed and logged. A missing method
	 * turns flipping off; on this or any other failure the cached value, which the failed call
	 * left unchanged, is returned.
	 */
	public final Rect getFlippingRect() {
		if ((this.widgetInstance == null) || (!this.flippingSupported))
			return null;
		if ((this.flippingRect != null) && (!this.flippingRect.isEmpty())) {
			return this.flippingRect;
		}

		long time = System.currentTimeMillis();
		Log.d("SndaWidgetInfo", "begin");
		try {
			// 调用plugin的getFlippingRect方法
			this.flippingRect = ((Rect) this.widgetClass.getDeclaredMethod(
					"getFlippingRect").invoke(this.widgetInstance));
			Log.d("SndaWidgetInfo", "consumed time:"
					+ (System.currentTimeMillis() - time) + " rect:"
					+ this.flippingRect);
			return this.flippingRect;
		} catch (NoSuchMethodException e) {
			this.flippingSupported = false;
			Log.d("SndaWidgetInfo", "consumed time:"
					+ (System.currentTimeMillis() - time) + " rect:"
					+ this.flippingRect);
			return this.flippingRect;
		} catch (Exception e) {
			String tag = "SndaWidgetInfo";
			String message = e.getMessage();
			if (message == null)
				message = "";
			Log.e(tag, message);
			Log.d("SndaWidgetInfo", "consumed time:"
					+ (System.currentTimeMillis() - time) + " rect:"
					+ this.flippingRect);
		}

		return this.flippingRect;
	}

	/**
	 * Forwards to the plugin's declared onScreenScrolledIn(). Like the other notify methods, it
	 * does nothing without an instance and logs any failure.
	 */
	public final void notifyScreenScrolledIn() {
		if (this.widgetInstance != null)
			try {
				this.widgetClass.getDeclaredMethod("onScreenScrolledIn").invoke(
						this.widgetInstance);
				return;
			} catch (Exception e) {
				String tag = "SndaWidgetInfo";
				String message = e.getMessage();
				if (message == null)
					message = "";
				Log.e(tag, message);
			}
	}

	/**
	 * Same pattern, calling the plugin's declared onScreenScrolledOut().
	 */
	public final void notifyScreenScrolledOut() {
		if (this.widgetInstance != null)
			try {
				this.widgetClass.getDeclaredMethod("onScreenScrolledOut")
						.invoke(this.widgetInstance);
				return;
			} catch (Exception e) {
				String tag = "SndaWidgetInfo";
				String message = e.getMessage();
				if (message == null)
					message = "";
				Log.e(tag, message);
			}
	}

	/**
	 * Same pattern, calling the plugin's declared onScreenScrolled().
	 */
	public final void notifyScreenScrolled() {
		if (this.widgetInstance != null)
			try {
				this.widgetClass.getDeclaredMethod("onScreenScrolled").invoke(
						this.widgetInstance);
				return;
			} catch (Exception e) {
				String tag = "SndaWidgetInfo";
				String message = e.getMessage();
				if (message == null)
					message = "";
				Log.e(tag, message);
			}
	}

	@Override
	public final String toString() {
		return componentName.toString();
	}
}
