/*
 * App widget host that keeps its context and builds each widget's view as a
 * LauncherWidgetHostView, which inflates its error view through this host's stored context.
 */
package com.galnovik.launcher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/**
 * 组件容器
 * 关键区别在于onCreateView，返回的是LauncherWidgetHostView，而不是原系统默认的AppWidgetHostView
 */
public final class LauncherWidgetHost extends AppWidgetHost {
	Context context;

	public LauncherWidgetHost(Context context) {
		// 1024 is the host id given to AppWidgetHost; the system tracks the widgets bound through
		// this host under that id.
		super(context, 1024);
		this.context = context;
	}

	@Override
	protected final AppWidgetHostView onCreateView(Context context, int i,
			AppWidgetProviderInfo appwidgetproviderinfo) {
		// The widget id and provider info are not used here; the new view only keeps a reference
		// to this host.
		return new LauncherWidgetHostView(this, context);
	}

}
