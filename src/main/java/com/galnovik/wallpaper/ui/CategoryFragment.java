/*
 * Lists wallpaper categories fetched page by page from a subject URL built from a page number and
 * a sort key, "time" or "pop". Choosing a sort resets to page 1 and loads through loadCallback,
 * while loadNextPage advances the page and loads through pageCallback. showWallpapers replaces the
 * adapter contents and appendWallpapers adds to them. Each load shows the progress indicator, and
 * all four display methods hide it again. Building the view selects the time sort, which starts
 * the first load.
 */
package com.galnovik.wallpaper.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bluefay.common.Callback;
import com.bluefay.common.ImageLoader;
import com.bluefay.util.Log2;
import com.galnovik.wallpaper.BitmapEncoder;
import com.galnovik.wallpaper.DrawableIds;
import com.galnovik.wallpaper.StringIds;
import com.galnovik.wallpaper.ViewIds;
import com.galnovik.wallpaper.WallpaperApp;
import com.galnovik.wallpaper.model.CategoryItem;

import java.util.ArrayList;

public class CategoryFragment extends ResourceFragment {
    protected ImageLoader imageLoader;

    protected ListView wallpaperList;

    protected View emptyContainer;

    protected TextView emptyMessage;

    protected ImageView emptyIcon;

    protected Button retryButton;

    protected TextView timeSortView;

    protected TextView popSortView;

    protected CategoryAdapter adapter;

    /**
     * Sort key passed to the URL builder; selectTimeSort and selectPopSort set it before
     * reloading.
     */
    String sortKey = "time";

    /**
     * The 1-based page last requested. reloadPage resets it to 1 and loadNextPage increments it
     * before building the URL, so the first next-page call fetches page 2.
     */
    int pageIndex = 1;

    boolean atLastRow;

    /**
     * The category travels as a Parcelable extra, so it passes through writeToParcel and only its
     * first wallpaper slot reaches SingleCategoryActivity.
     */
    static void showCategory(CategoryFragment fragment, CategoryItem item) {
        Intent intent = new Intent(fragment.context, SingleCategoryActivity.class);
        intent.putExtra("topic", item);
        fragment.startActivity(intent);
    }

    static void loadNextPage(CategoryFragment fragment) {
        fragment.pageIndex++;
        String url = WallpaperApp.getUrlBuilder().buildSubjectUrl(fragment.pageIndex, fragment.sortKey);

        fragment.showProgress(true);
        CategoryListTask task = new CategoryListTask(fragment.pageCallback);
        task.execute(new String[] { url });
    }

    @Override
    public final void attach(Context activity) {
        super.attach(activity);
        onAttached();
    }

    /**
     * Field initialisers run during construction, so these listeners capture this fragment before
     * any view exists.
     */
    private View.OnClickListener sortClickListener = new CategoryClickListener(this);

    private void reloadPage() {
        pageIndex = 1;
        String url = WallpaperApp.getUrlBuilder().buildSubjectUrl(pageIndex, sortKey);

        showProgress(true);
        // Uses loadCallback, not pageCallback, so a fresh first page is delivered to a different
        // listener than appended pages.
        CategoryListTask task = new CategoryListTask(loadCallback);
        task.execute(new String[] { url });
    }

    protected final void showWallpapers(ArrayList items) {
        wallpaperList.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        // Posted rather than run now, so it executes on a later turn of the UI thread's queue
        // after the adapter change.
        wallpaperList.post(new CategoryRefreshRunnable(this));

        showProgress(false);
    }

    protected final void appendWallpapers(ArrayList items) {
        adapter.addItems(items);
        adapter.notifyDataSetChanged();

        showProgress(false);
    }

    /**
     * Highlights one tab, clears the other, then reloads from page 1; timeSortView and popSortView
     * must already be bound.
     */
    protected final void selectTimeSort() {
        sortKey = "time";
        timeSortView.setSelected(true);
        popSortView.setSelected(false);

        reloadPage();
    }

    protected final void selectPopSort() {
        sortKey = "pop";
        timeSortView.setSelected(false);
        popSortView.setSelected(true);

        reloadPage();
    }

    protected final void showEmptyState() {
        wallpaperList.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);

        emptyIcon.setImageResource(DrawableIds.ic_empty);
        emptyMessage.setText(StringIds.category_empty);
        retryButton.setVisibility(View.GONE);

        showProgress(false);
    }

    protected final void showErrorState() {
        wallpaperList.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);

        emptyMessage.setText(StringIds.load_failed);
        retryButton.setVisibility(View.GONE);
        retryButton.setText(StringIds.retry);

        showProgress(false);
    }

    private com.bluefay.a.h loadCallback = new CategoryListListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new CategoryItemClickListener(this);

    private AbsListView.OnScrollListener scrollListener = new CategoryScrollListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(BitmapEncoder.fragment_category, container, false);

        wallpaperList = (ListView) view.findViewById(ViewIds.list);
        wallpaperList.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wallpaperList.setCacheColorHint(Color.TRANSPARENT);
        wallpaperList.setFadingEdgeLength(0);
        wallpaperList.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        wallpaperList.setFastScrollEnabled(true);

        adapter = new CategoryAdapter(context);
        wallpaperList.setAdapter(adapter);
        wallpaperList.setOnScrollListener(scrollListener);
        wallpaperList.setOnItemClickListener(itemClickListener);

        emptyContainer = view.findViewById(ViewIds.empty_container);
        emptyMessage = (TextView) emptyContainer.findViewById(ViewIds.empty_text);
        emptyIcon = (ImageView) emptyContainer.findViewById(ViewIds.empty_icon);
        retryButton = (Button) emptyContainer.findViewById(ViewIds.empty_button);

        imageLoader = new ImageLoader(context, 102, 102);
        adapter.setImageLoader(imageLoader);

        // Only the time and popularity tabs are used; the third tab is hidden.
        view.findViewById(ViewIds.tab_other).setVisibility(View.GONE);

        timeSortView = (TextView)view.findViewById(ViewIds.tab_time);
        popSortView = (TextView)view.findViewById(ViewIds.tab_pop);

        timeSortView.setText(StringIds.sort_time);
        popSortView.setText(StringIds.sort_pop);

        timeSortView.setOnClickListener(sortClickListener);
        popSortView.setOnClickListener(sortClickListener);

        // Must follow the view lookups above, since it touches both sort tabs and starts the first
        // request.
        selectTimeSort();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log2.debug("onViewCreated view:" + view, new Object[0]);
    }

    boolean hasNext = false;

    com.bluefay.a.h pageCallback = new CategoryDataListener(this);
}
