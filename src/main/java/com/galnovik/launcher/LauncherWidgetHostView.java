/*
 * Widget host view whose error view comes from the plugin_error layout, inflated through its
 * host's stored context rather than the context passed to this view.
 */
package com.galnovik.launcher;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

//仅重写getErrorView，使用自定义的错误视图
final class LauncherWidgetHostView extends AppWidgetHostView {
	final LauncherWidgetHost widgetHost;

	LauncherWidgetHostView(LauncherWidgetHost widgetHost, Context context) {
		super(context);
		this.widgetHost = widgetHost;
	}

	@Override
	protected final View getErrorView() {
		// This view is passed as parent only so the layout params resolve; with attachToRoot
		// false, the inflated view is returned unattached.
		return LayoutInflater.from(widgetHost.context).inflate(LayoutIds.plugin_error,
				this, false);
	}

}
