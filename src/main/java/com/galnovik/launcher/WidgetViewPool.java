/*
 * Pool of plugin widget host views keyed by ComponentName, keeping one view per plugin component.
 * On a miss, getOrCreateView builds the content through PluginWidgetInfo.createView and wraps it
 * in a WidgetHostView. On a hit, it copies the loaded class and instance from the cached view's
 * tagged record into the new record. recycleAll destroys the tagged plugin instances and empties
 * the pool.
 */
package com.galnovik.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bluefay.log.Log2;

import java.util.Collection;
import java.util.HashMap;

/**
 * 定制桌面系统Plugin中，每个组件预览界面的ViewPool，通过应用的ComponentName索引每个视图
 */
public final class WidgetViewPool {

	private Context context;
    // 预览组件组件视图池
	private HashMap widgetViews = new HashMap();

	public WidgetViewPool(Context context) {
		this.context = context;
	}

    /**
     * 获取或者创建一个组件预览的视图
     * 所有的组件预览使用相同的视图(WidgetHostView)，容器不同，区别仅在于内部Plugin的定制视图(createView)不同
     */
	public final View getOrCreateView(PluginWidgetInfo pluginInfo) {
		WidgetHostView view = null;

        Log2.debug("createView:" + pluginInfo);
        ComponentName componentName = pluginInfo.getComponentName();
        // Because the key is the component name, two records for the same component share one
        // view.
        view = (WidgetHostView) this.widgetViews.get(componentName);
        if (view == null) {
            View hostedView = pluginInfo.createView(this.context);
            // createView returns the error layout on failure, so a failed load is still pooled and
            // not retried until removeView.
            if (hostedView != null) {
                // The widget_host_view layout must inflate to a WidgetHostView, or this cast
                // throws.
                view = (WidgetHostView) LayoutInflater.from(this.context).inflate(LayoutIds.widget_host_view, null, false);
                view.setHostedView(hostedView);
                this.widgetViews.put(componentName, view);
            }
        } else {
            // A view with no tag, or one tagged with another item type, leaves the new record
            // without a class or instance.
            ItemInfo itemInfo = (ItemInfo) view.getTag();
            if ((itemInfo != null) && (itemInfo.itemType == 2)) {
                PluginWidgetInfo existingInfo = (PluginWidgetInfo) itemInfo;
                if (componentName.equals(existingInfo.getComponentName())) {
                    pluginInfo.setWidgetClass(existingInfo.getWidgetClass());
                    pluginInfo.setWidgetInstance(existingInfo.getWidgetInstance());
                }
            }
        }
        if (view != null) {
            // Each view handed out starts unhighlighted.
            view.setHighlighted(false);
        }
		return view;
	}

    /**
     * 释放视图池
     */
	public final void recycleAll() {
        // Only instances reachable through a pooled view's tag are destroyed.
        for (WidgetHostView hostView : (Collection<WidgetHostView>) this.widgetViews.values()) {
            ItemInfo itemInfo = (ItemInfo) hostView.getTag();
            if ((itemInfo != null) && (itemInfo.itemType == 2)) {
                ((PluginWidgetInfo) itemInfo).destroy();
            }
        }
        this.widgetViews.clear();
	}

	/**
	 * Drops the pooled view without destroying the plugin instance.
	 */
	public final void removeView(PluginWidgetInfo pluginInfo) {
		this.widgetViews.remove(pluginInfo.getComponentName());
	}
}
