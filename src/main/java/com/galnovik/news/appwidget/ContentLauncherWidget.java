package com.galnovik.news.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.bluefay.a.h;
import com.bluefay.b.g;
import com.galnovik.news.NewsLayoutIds;
import com.galnovik.news.NewsViewIds;
import com.galnovik.news.adapter.BriefNewsAdapter;
import com.galnovik.news.entity.NewsDetail;
import com.galnovik.news.fetch.CachedNewsLoadTask;
import com.galnovik.news.ui.SingleNewsActivity;
import com.galnovik.news.util.NewsCacheUtil;
import com.galnovik.news.util.NewsPrefs;
import com.galnovik.os.widget.ILauncherWidget;

/**
 * The news page of the launcher: the news list of the current channel. It shows the cached list
 * at once and fetches a new one when there is none, when it is stale, or when asked to (a tap on
 * the no-network or time-out view); a tapped item opens in SingleNewsActivity.
 */
public class ContentLauncherWidget implements ILauncherWidget, View.OnClickListener,
        AdapterView.OnItemClickListener {
    /** A list fetched longer ago than this is fetched again. */
    private static final long EXPIRE_TIME = 60 * 60 * 1000;
    /** The launcher passes vertical swipes over the list to it (PluginWidgetInfo FLIP_UP | FLIP_DOWN). */
    private static final int FLIP_VERTICAL = 0x04 | 0x08;

    Context context;
    boolean hasNews;
    boolean needFetch;

    private View rootView;
    View contentView;
    View noNetworkView;
    View timeoutView;
    private View progressView;
    TextView channelTitleView;
    BriefNewsAdapter newsAdapter;

    String country;
    String channelId;
    /** How many items a fetch asks for. */
    int newsCount = 80;

    h fetchCallback = new ServiceResultCallback(this);
    private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);

    @Override
    public View createView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(NewsLayoutIds.widget, null, false);
        channelTitleView = (TextView) rootView.findViewById(NewsViewIds.channelTitle);
        ListView listView = (ListView) rootView.findViewById(NewsViewIds.newsList);
        contentView = listView;
        noNetworkView = rootView.findViewById(NewsViewIds.noNetworkView);
        timeoutView = rootView.findViewById(NewsViewIds.timeoutView);
        progressView = rootView.findViewById(NewsViewIds.progressView);
        noNetworkView.setOnClickListener(this);
        timeoutView.setOnClickListener(this);
        newsAdapter = new BriefNewsAdapter(new ArrayList(), context);
        listView.setAdapter(newsAdapter);
        listView.setOnItemClickListener(this);

        country = NewsPrefs.getCountry(context);
        channelId = country.equals("cn") ? NewsPrefs.getChannel(context) : NewsPrefs.getFeedChannel(context);
        NewsDetail detail = NewsCacheUtil.getNewsDetail(context, country, channelId);
        if (detail != null) {
            channelTitleView.setText(detail.getTitle());
        }

        // SCREEN_ON reaches only receivers registered at run time.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(screenReceiver, filter);

        loadNews();
        return rootView;
    }

    /** Shows the cached list; NewsFetchCallback then decides whether to fetch. */
    private void loadNews() {
        new CachedNewsLoadTask(new NewsFetchCallback(this), context).execute(new String[] {channelId});
    }

    final boolean isExpire() {
        return System.currentTimeMillis() - NewsPrefs.getRefreshTime(context) > EXPIRE_TIME;
    }

    final void onStartFetch() {
        needFetch = false;
        progressView.setVisibility(View.VISIBLE);
    }

    final void onFinishFetch() {
        progressView.setVisibility(View.GONE);
    }

    final void onScreenOn() {
        loadNews();
    }

    /** The no-network and time-out views: fetch again. */
    @Override
    public void onClick(View v) {
        needFetch = true;
        loadNews();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        g.a("open news " + position, new Object[0]);
        Intent intent = new Intent(context, SingleNewsActivity.class);
        // The widget's context is no activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("position", position);
        intent.putExtra("newsSortId", channelId);
        intent.putExtra("region", country);
        intent.putParcelableArrayListExtra("list", newsAdapter.getNewsList());
        com.bluefay.a.g.a(context, intent);
    }

    @Override
    public int getFlippingDirection() {
        return FLIP_VERTICAL;
    }

    /** The list's area in the widget view. */
    @Override
    public Rect getFlippingRect() {
        Rect rect = new Rect(0, 0, contentView.getWidth(), contentView.getHeight());
        ((ViewGroup) rootView).offsetDescendantRectToMyCoords(contentView, rect);
        return rect;
    }

    @Override
    public void onDestory() {
        g.a("news widget destroy", new Object[0]);
        context.unregisterReceiver(screenReceiver);
    }
}
