/*
 * A list fragment that shows apps in a ListView and fills it from a background task. onViewCreated
 * must run first: it finds the list, attaches the adapter and the scroll and click listeners,
 * creates the loader, sets the page to 1, turns on loading and starts an AppListTask whose result
 * goes to loadCallback. updateList then puts a new list into the adapter, hides the state view and
 * clears the loading flag. loadFirstPage and reloadPage both show the same state icon and message.
 */
package com.galnovik.appstore.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bluefay.a.h;
import com.galnovik.appstore.AppStoreDefaults;
import com.galnovik.appstore.AppStoreIds;
import com.galnovik.appstore.AppStoreLayout;
import com.galnovik.appstore.AppStoreViewIds;
import com.galnovik.appstore.adapter.AppListAdapter;
import com.galnovik.appstore.data.AppListLoader;
import com.galnovik.appstore.task.AppListTask;

import java.util.ArrayList;

public class WebAppFragment extends ResourceFragment {

    /**
     * Created in onViewCreated from the fragment's context, so it is null before the view exists.
     */
    protected AppListLoader dataSource;

    private AppListAdapter adapter;

    /**
     * Set to 1 when the view is created.
     */
    private int currentPage;

    private boolean loaded;

    ListView listView;

    /**
     * Each listener and the callback is built with this fragment, so they can reach its state.
     */
    private AdapterView.OnItemClickListener itemClickListener = new WebAppItemClickListener(this);

    private AbsListView.OnScrollListener scrollListener = new WebAppScrollListener(this);

    private h loadCallback = new WebAppLoadCallback(this);

    /**
     * Needs onViewCreated to have run, because adapter and listView are null until then.
     * notifyDataSetChanged comes after setItems so the ListView redraws from the new items. The
     * runnable is posted to the list's queue, so it runs after the current UI work.
     */
    protected final void updateList(ArrayList list) {
        hideStateView();
        this.adapter.setItems(list);
        this.adapter.notifyDataSetChanged();
        this.listView.post(new WebAppPostRunnable(this));
        setLoading(false);
    }

    protected final void loadFirstPage() {
        showStateView(AppStoreIds.stateIcon, AppStoreDefaults.stateMessage);
    }

    protected final void reloadPage() {
        showStateView(AppStoreIds.stateIcon, AppStoreDefaults.stateMessage);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(AppStoreLayout.webAppFragment, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.listView = (ListView) view.findViewById(AppStoreViewIds.list);
        this.adapter = new AppListAdapter(this.context);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(this.scrollListener);
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.dataSource = new AppListLoader(this.context);
        this.loaded = true;
        this.currentPage = 1;
        // Loading is switched on before the task starts, and updateList switches it off.
        setLoading(true);
        // The task gets one string argument and reports through loadCallback.
        new AppListTask(this.loadCallback).execute(new String[]{"http://www.baidu.com"});
    }
}
