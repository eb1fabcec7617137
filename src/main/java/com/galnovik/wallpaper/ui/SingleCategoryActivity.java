/*
 * Lists the wallpapers of one category, read from the "topic" extra, under a header that switches
 * between time and popularity order. A sort choice stores sortOrder, marks the chosen tab and
 * calls loadFirstPage, which restarts at page 1; loadNextPage asks for the next page with the same
 * topic id and order, both through buildBySubjectUrl and a WallpaperListTask. showResults,
 * appendResults, showEmptyState and showErrorState each hide the progress dialog the request
 * methods show. Tapping a wallpaper opens SingleWallpaperActivity with that item and every item
 * loaded so far.
 */
package com.galnovik.wallpaper.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.wallpaper.DrawableIds;
import com.galnovik.wallpaper.LayoutIds;
import com.galnovik.wallpaper.StringIds;
import com.galnovik.wallpaper.ViewIds;
import com.galnovik.wallpaper.WallpaperApp;
import com.galnovik.wallpaper.model.CategoryItem;
import com.galnovik.wallpaper.model.WallpaperItem;

import java.util.ArrayList;

public class SingleCategoryActivity extends BaseDialogActivity {
  protected Button backButton;
  protected TextView titleView;
  protected ListView listView;
  protected ImageView emptyImage;
  protected View emptyView;
  protected View sortHeader;
  protected TextView emptyText;
  protected Button retryButton;
  protected WallpaperGridAdapter adapter;
  protected com.bluefay.a.q loadingAdapter;
  protected TextView sortTimeView;
  protected TextView sortPopView;
  /**
   * Package-private, with atLastRow, so the listener and callback classes of this package can read
   * and write them; this class never touches them.
   */
  boolean hasNext;
  private CategoryItem category;
  private boolean subscribed;
  private ProgressDialogHolder pendingTask;
  /**
   * Starts as "pop", but initViews ends with sortByTime, so the first request uses "time".
   */
  private String sortOrder = "pop";
  /**
   * Page last requested: 1 after each sort change, raised by one before each next-page request.
   */
  protected int page = 1;
  private View.OnClickListener backClickListener = new SingleCategoryNavClick(this);
  private View.OnClickListener sortClickListener = new SingleCategoryTabClick(this);
  private WallpaperItemListener itemListener = new SingleCategoryItemListener(this);
  private AbsListView.OnScrollListener scrollListener = new SingleCategoryScrollListener(this);
  boolean atLastRow = false;
  private com.bluefay.a.h firstPageCallback = new SingleCategoryLoadCallback(this);
  private com.bluefay.a.h nextPageCallback = new SingleCategoryMoreCallback(this);

  @Override
  public final String getLogTag() {
    return SingleCategoryActivity.class.getSimpleName();
  }
  @Override
  protected final void handleIntent(Intent intent) {
    // category must be non-null, since initViews and both load methods dereference it, and
    // getParcelableExtra returns null when "topic" is absent.
    this.category = (CategoryItem) intent.getParcelableExtra("topic");
    this.subscribed = intent.getBooleanExtra("subscribed", false);
  }
  /**
   * Open wallpaper detail activity for specified wallpaper.
   */
  public final void openWallpaper(WallpaperItem item) {
    Intent intent = new Intent(this, SingleWallpaperActivity.class);
    intent.putExtra("wallpaper", item);
    // The whole loaded list goes along as "listdata"; with no "list" flag, SingleWallpaperActivity
    // fills its gallery from this list and selects the index its adapter reports for the tapped
    // item.
    intent.putParcelableArrayListExtra("listdata", adapter.getAllItems());
    startActivity(intent);
  }
  /**
   * Callback to be invoked when wallpaper list in first page is fetched successfully.
   */
  protected final void showResults(ArrayList items) {
    this.listView.setVisibility(View.VISIBLE);
    emptyView.setVisibility(View.GONE);
    adapter.setItems(items);
    adapter.notifyDataSetChanged();
    // Posted so it runs on a later turn of the UI thread, after the list has taken the new items.
    listView.post(new SingleCategoryIdleRunnable(this));
    showProgress(false);
  }
  @Override
  protected final int getLayoutId() {
    return LayoutIds.activity_single_category;
  }
  /** 
   * Callback to be invoked when wallpaper list is fetched successfully. 
   */
  protected final void appendResults(ArrayList items) {
    adapter.addItems(items);
    adapter.notifyDataSetChanged();
    showProgress(false);
  }
  @Override
  protected final void initViews() {
    backButton = (Button) this.findViewById(ViewIds.back_button);
    titleView = (TextView) this.findViewById(ViewIds.title_text);
    titleView.setText(category.title);
    titleView.setFocusable(true);
    titleView.setFocusableInTouchMode(true);
    titleView.requestFocus();
    backButton.setOnClickListener(new SingleCategoryBackClick(this));
    sortHeader = findViewById(ViewIds.sort_header);
    listView = (ListView) findViewById(ViewIds.list_view);
    listView.setFastScrollEnabled(false);
    adapter = new WallpaperGridAdapter(this);
    listView.setAdapter(adapter);
    adapter.setItemListener(this.itemListener);
    listView.setOnScrollListener(this.scrollListener);
    // emptyView
    emptyView = findViewById(ViewIds.empty_view);
    emptyText = (TextView) emptyView.findViewById(ViewIds.empty_text);
    emptyImage = (ImageView) emptyView.findViewById(ViewIds.empty_image);
    retryButton = (Button) emptyView.findViewById(ViewIds.retry_button);
    loadingAdapter = new com.bluefay.a.q(this);
    adapter.setImageLoader(loadingAdapter);
    sortTimeView = (TextView) sortHeader.findViewById(ViewIds.sort_by_time);
    sortPopView = (TextView) sortHeader.findViewById(ViewIds.sort_by_popularity);
    sortTimeView.setText(StringIds.sort_by_time);
    sortPopView.setText(StringIds.sort_by_popularity);
    sortTimeView.setOnClickListener(sortClickListener);
    sortPopView.setOnClickListener(sortClickListener);
    // This call makes the screen's first request, so initViews needs no separate load.
    sortByTime();
  }
  /** Sort wallpapers by upload time. */
  protected final void sortByTime() {
    this.sortOrder = "time";
    sortTimeView.setSelected(true);
    sortPopView.setSelected(false);
    // Time order hides the adapter header and popularity order shows it; the two sort methods
    // otherwise differ only in sortOrder and which tab is selected.
    adapter.setHeaderVisible(false);
    loadFirstPage();
  }
  /** Sort wallpapers by popularity. */
  protected final void sortByPopularity() {
    this.sortOrder = "pop";
    sortTimeView.setSelected(false);
    sortPopView.setSelected(true);
    adapter.setHeaderVisible(true);
    loadFirstPage();
  }
  /** Load first page of wallpapers. */
  private void loadFirstPage() {
    // Restarting at page 1 keeps paging in step with the new order: after reaching page 3 by time,
    // switching to popularity requests pop page 1 and the next scroll load asks for pop page 2.
    this.page = 1;
    String url = WallpaperApp.getUrlBuilder().buildBySubjectUrl(category.topicId, this.page, this.sortOrder);
    this.showProgress(true);
    new WallpaperListTask(firstPageCallback).execute(new String[] { url });
  }
  protected final void showEmptyState() {
    listView.setVisibility(View.GONE);
    emptyView.setVisibility(View.VISIBLE);
    emptyImage.setImageResource(DrawableIds.ic_empty);
    emptyText.setText(StringIds.no_data);
    retryButton.setVisibility(View.GONE);
    showProgress(false);
  }
  protected final void showErrorState() {
    listView.setVisibility(View.GONE);
    emptyView.setVisibility(View.VISIBLE);
    emptyImage.setImageResource(DrawableIds.ic_error);
    emptyText.setText(StringIds.load_failed);
    retryButton.setVisibility(View.GONE);
    showProgress(false);
  }
  /** Request next available page of wallpapers. */
  protected final void loadNextPage() {
    this.page++;
    String url = WallpaperApp.getUrlBuilder().buildBySubjectUrl(category.topicId, this.page, this.sortOrder);
    this.showProgress(true);
    new WallpaperListTask(this.nextPageCallback).execute(new String[] { url });
  }
  /** Callback when activity is put in background. */
  @Override
  protected void onPause() {
    // Dismisses the held task's dialog, if there is one, before the activity leaves the
    // foreground.
    if (pendingTask != null) {
      pendingTask.dismissDialog();
    }
    super.onPause();
  }
}
