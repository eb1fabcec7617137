/*
 * Shows the wallpapers that match the keyword taken from the launching intent's "key" extra.
 * initViews builds the list, its adapter and the empty-state views, then requests page 1 through a
 * WallpaperListTask with firstPageCallback; loadNextPage requests each further page with
 * nextPageCallback. showResults replaces the list contents, appendResults adds to them, and
 * showEmptyState and showErrorState swap the list for the empty view; each of the four hides the
 * progress dialog that the request methods show. Tapping a wallpaper opens
 * SingleWallpaperActivity.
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
import com.galnovik.wallpaper.model.WallpaperItem;

import java.util.ArrayList;

public class SearchResultActivity extends BaseDialogActivity {
  private Button backButton;
  private TextView keywordView;
  protected ListView listView;
  protected ImageView emptyImage;
  protected View emptyView;
  protected TextView emptyText;
  protected Button retryButton;
  protected WallpaperGridAdapter adapter;
  protected com.bluefay.a.q loadingAdapter;
  /**
   * Number of the page last requested: set to 1 for the first request and raised by one before
   * each next-page request, so after two next-page loads it is 3.
   */
  protected int page = 1;
  private String keyword;
  boolean atLastRow;
  private WallpaperItemListener itemListener = new SearchResultItemListener(this);
  private AbsListView.OnScrollListener scrollListener = new SearchResultScrollListener(this);
  /**
   * Package-private, like atLastRow, so the listener and callback classes of this package can read
   * and set it; no method of this class uses it.
   */
  boolean hasNext = false;
  private com.bluefay.a.h firstPageCallback = new SearchResultLoadCallback(this);
  private com.bluefay.a.h nextPageCallback = new SearchResultMoreCallback(this);

  @Override
  public final String getLogTag() {
    return SearchResultActivity.class.getSimpleName();
  }
  @Override
  protected final void handleIntent(Intent intent) {
    // keyword feeds the title and every search URL built in initViews and loadNextPage, so this
    // must run before them; a missing extra leaves it null.
    this.keyword = intent.getStringExtra("key");
  }
  /**
   * Open wallpaper detail activity for specified wallpaper.
   */
  protected final void openWallpaper(WallpaperItem item) {
    // Only the tapped item is sent, with neither a "list" flag nor "listdata", so
    // SingleWallpaperActivity takes its single-item branch and its gallery holds just this
    // wallpaper at index 0.
    Intent intent = new Intent(this, SingleWallpaperActivity.class);
    intent.putExtra("wallpaper", item);
    startActivity(intent);
  }
  /** 
   * Callback to be invoked when wallpaper list in first page is fetched successfully. 
   */
  protected final void showResults(ArrayList results) {
    listView.setVisibility(View.VISIBLE);
    emptyView.setVisibility(View.GONE);
    adapter.setItems(results);
    adapter.notifyDataSetChanged();
    // Posted rather than run here, so the runnable executes on a later turn of the UI thread's
    // message loop, after the list has taken the new data.
    listView.post(new SearchResultIdleRunnable(this));
    showProgress(false);
  }
  @Override
  protected final int getLayoutId() {
    return LayoutIds.activity_search_result;
  }
  /** 
   * Callback to be invoked when wallpaper list is fetched successfully. 
   */
  protected final void appendResults(ArrayList results) {
    adapter.addItems(results);
    adapter.notifyDataSetChanged();
    showProgress(false);
  }
  @Override
  protected final void initViews() {
    backButton = (Button) findViewById(ViewIds.back_button);
    keywordView = (TextView) findViewById(ViewIds.title_text);
    keywordView.setFocusable(true);
    keywordView.setFocusableInTouchMode(true);
    keywordView.setText("\"" + keyword + "\"" + this.getString(StringIds.search_result_suffix));
    backButton.setOnClickListener(new SearchResultBackClick(this));
    listView = (ListView) findViewById(ViewIds.list_view);
    listView.setFastScrollEnabled(true);
    adapter = new WallpaperGridAdapter(this);
    listView.setAdapter(adapter);
    adapter.setItemListener(this.itemListener);
    listView.setOnScrollListener(this.scrollListener);
    // emptyView
    emptyView = findViewById(ViewIds.empty_view);
    emptyText = (TextView) emptyView.findViewById(ViewIds.empty_text);
    emptyImage = (ImageView) emptyView.findViewById(ViewIds.empty_image);
    retryButton = (Button) emptyView.findViewById(ViewIds.retry_button);
    int w = com.bluefay.a.g.a(this, 106.67f);
    int h = com.bluefay.a.g.a(this, 189.67f);
    loadingAdapter = new com.bluefay.a.q(this, w, h);
    adapter.setImageLoader(loadingAdapter);
    // Request first page
    this.page = 1;
    // With page just reset to 1, this URL asks for the first page and the first loadNextPage asks
    // for page 2.
    String url = WallpaperApp.getUrlBuilder().buildSearchUrl(keyword, this.page);
    this.showProgress(true);
    new WallpaperListTask(this.firstPageCallback).execute(new String[] { url });
  }
  
  protected final void showEmptyState() {
    listView.setVisibility(View.GONE);
    emptyView.setVisibility(View.VISIBLE);
    emptyImage.setImageResource(DrawableIds.ic_empty);
    emptyText.setText(StringIds.no_data);
    retryButton.setVisibility(View.GONE);
    showProgress(false);
  }
  /**
   * Differs from showEmptyState only in the error image and load_failed text; the retry button
   * stays hidden in both.
   */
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
    // The page advances before the request is made. A failed request steps it back
    // (SearchResultMoreCallback); showErrorState leaves it unchanged.
    this.page++;
    String url = WallpaperApp.getUrlBuilder().buildSearchUrl(keyword, this.page);
    this.showProgress(true);
    new WallpaperListTask(this.nextPageCallback).execute(new String[] { url });
  }
}
