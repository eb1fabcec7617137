/*
 * Applies the result code of a news fetch to the widget. Code 1 saves the channel, the refresh
 * time and the list, while 10 and 1002 swap in the no-network or timeout panel only when the
 * widget has no news to show. After handling, it schedules PostResultRunnable half a second later.
 */
package com.galnovik.news.appwidget;

import android.os.Handler;
import android.view.View;

import java.util.ArrayList;

import com.bluefay.a.h;
import com.bluefay.b.g;
import com.galnovik.news.util.NewsCacheUtil;
import com.galnovik.news.util.NewsPrefs;
import com.galnovik.news.entity.NewsDetail;

/**
 * 后台服务获取结果的回调
 *
 */
final class ServiceResultCallback implements h {
    final ContentLauncherWidget widget;

    ServiceResultCallback(ContentLauncherWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void a(int what, String url, Object data) {
        g.a("get news from service");

        if (what == 1) {
            // 获取新闻列表成功
            if (widget.country.equals("cn")) {
                // The channel is saved with the cn or feed variant, matching the split used when
                // the fetch was chosen.
                NewsPrefs.saveChannel(widget.context, widget.channelId);
            } else {
                NewsPrefs.saveFeedChannel(widget.context, widget.channelId);
            }

            NewsDetail detail = NewsCacheUtil.getNewsDetail(widget.context, widget.country,
                    widget.channelId);
            // Returning here skips the list update and also the delayed PostResultRunnable at the
            // end.
            if (detail == null) {
                return;
            }
            widget.channelTitleView.setText(detail.getTitle());

            long time = System.currentTimeMillis();
            // The refresh time is stored only on success, so a failed fetch does not update it.
            NewsPrefs.saveRefreshTime(widget.context, time);
            ArrayList news = (ArrayList)data;
            widget.newsAdapter.setNewsList(news);
            widget.newsAdapter.notifyDataSetChanged();
        } else if (what == 1001) {
            // 获取新闻列表异常
        } else if (what == 10) {
            // 网络错误
            if(widget.hasNews) {
                g.c("get news time out");
            } else {
                widget.contentView.setVisibility(View.GONE);
                widget.noNetworkView.setVisibility(View.VISIBLE);
                widget.timeoutView.setVisibility(View.GONE);
            }
        } else if(what == 1002) {
            // 链接超时
            if(widget.hasNews) {
                g.c("get news time out");
            } else {
                widget.contentView.setVisibility(View.GONE);
                widget.noNetworkView.setVisibility(View.GONE);
                widget.timeoutView.setVisibility(View.VISIBLE);
                g.c("get news time out");
            }
        }

        // new Handler() binds to the calling thread's looper, so the runnable runs on the thread
        // that delivered this callback; it is posted for every code, including 1001 and unknown
        // ones.
        Handler handler = new Handler();
        handler.postDelayed(new PostResultRunnable(this), 500);

    }
}
