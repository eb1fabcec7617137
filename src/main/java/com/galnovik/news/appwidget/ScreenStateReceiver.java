/*
 * Broadcast receiver that forwards screen-on events to the widget's onScreenOn; screen-off and any
 * other action are received but ignored.
 */
package com.galnovik.news.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bluefay.b.g;

/**
 * 挂锁屏状态收听器
 *
 */
final class ScreenStateReceiver extends BroadcastReceiver {
    /**
     * 小部件
     */
    final ContentLauncherWidget widget;

    /**
     * 构造函数
     * @param widget 小部件
     */
    ScreenStateReceiver(ContentLauncherWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        g.a("onReceive called with : " + action);

        // Only the action string is compared; no other intent data is used here.
        if (action.equals(Intent.ACTION_SCREEN_ON)) {
            widget.onScreenOn();
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            // 锁屏时不做处理
        }

    }
}
