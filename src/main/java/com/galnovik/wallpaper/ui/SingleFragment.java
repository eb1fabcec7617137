/*
 * Fragment that lists the wallpapers of a fixed CategoryItem built in onCreate, in a ListView
 * whose two header rows hold a search box and a time/popularity sort bar; a second sort bar,
 * headerView, sits outside the list and starts hidden. sortByTime and sortByPopularity keep the
 * tabs of both bars in step, store sortOrder and reload from page 1 through buildCategoryUrl;
 * loadNextPage continues with the same order. openSearchResult hands a keyword to
 * SearchResultActivity, and openWallpaper opens SingleWallpaperActivity with the "list" flag, so
 * that screen pages through the items of WallpaperApp.getHistory(), the store this fragment loads.
 * The display methods hide the progress dialog the load methods show.
 */
package com.galnovik.wallpaper.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.wallpaper.DrawableIds;
import com.galnovik.wallpaper.LayoutIds;
import com.galnovik.wallpaper.StringIds;
import com.galnovik.wallpaper.ViewIds;
import com.galnovik.wallpaper.WallpaperApp;
import com.galnovik.wallpaper.data.WallpaperHistory;
import com.galnovik.wallpaper.model.CategoryItem;
import com.galnovik.wallpaper.model.WallpaperItem;

import java.util.ArrayList;

/**
 * Fragment displaying the list of all wallpapers with search and sort headers.
 */
public class SingleFragment extends ResourceFragment {
  protected WallpaperHistory wallpaperStore;
  protected TextView sortTimeView;
  protected TextView sortPopView;
  protected ListView listView;
  protected ImageView emptyImage;
  protected View emptyView;
  protected TextView emptyText;

  protected Button retryButton;
  protected WallpaperGridAdapter adapter;
  protected com.bluefay.a.q loadingAdapter;
  protected TextView headerSortTimeView;
  protected TextView headerSortPopView;
  /**
   * hasNext, atLastRow and searchInput are package-private so the listener, callback and watcher
   * classes in this package can reach them; this class itself never reads hasNext or atLastRow.
   */
  boolean hasNext;
  View headerView;

  private CategoryItem category;
  /**
   * Starts as "pop", but onCreateView ends with sortByTime, so the first load uses "time".
   */
  protected String sortOrder = "pop";
  /**
   * Page last requested; 1 after each sort change and raised by one before each next-page request.
   */
  protected int page = 1;
  private Button searchButton;
  EditText searchInput;

  private View.OnClickListener sortClickListener = new SingleFragmentNavClick(SingleFragment.this);
  private View.OnClickListener headerSortClickListener = new SingleFragmentTabClick(SingleFragment.this);
  private WallpaperItemListener itemListener = new SingleFragmentItemListener(SingleFragment.this);
  private AbsListView.OnScrollListener scrollListener = new SingleFragmentScrollListener(SingleFragment.this);
  private View.OnClickListener searchClickListener = new SingleFragmentNoopClick(SingleFragment.this);
  private TextWatcher searchWatcher = new SingleFragmentEmptyWatcher(SingleFragment.this);
  private View.OnKeyListener searchKeyListener = new SingleFragmentKeyListener(SingleFragment.this);

  boolean atLastRow = false;
  private com.bluefay.a.h firstPageCallback = new SingleFragmentRefreshCallback(SingleFragment.this);
  private com.bluefay.a.h nextPageCallback = new SingleFragmentLoadCallback(SingleFragment.this);

  @Override
  public final void attach(Context context) {
    super.attach(context);
    onAttached();
  }
  
  /**
   * Open wallpaper detail activity for specified wallpaper.
   */
  public final void openWallpaper(WallpaperItem item) {
    Intent intent = new Intent(e_3, SingleWallpaperActivity.class);
    intent.putExtra("wallpaper", item);
    // No item list is sent: this flag alone makes the detail screen take its gallery items from
    // the history store, and there it takes precedence over any "listdata" extra.
    intent.putExtra("list", true);
    startActivity(intent);
  }

  /**
   * Open search result activity.
   */
  public final void openSearchResult(String key) {
    // The key reaches com.bluefay.b.g.a before the check below, so null and empty keys are passed
    // to it too; only a key of at least one character launches the search screen.
    com.bluefay.b.g.a("viewSearchResult:" + key);
    if (key == null || key.length() <= 0) {
      return;
    }
    Intent intent = new Intent(e_3, SearchResultActivity.class);
    intent.putExtra("key", key);
    startActivity(intent);
  }

  
  /**
   * Display wallpaper list in first page.
   */
  protected final void showResults(ArrayList items) {
    listView.setVisibility(View.VISIBLE);
    emptyView.setVisibility(View.GONE);
    adapter.setItems(items);
    adapter.notifyDataSetChanged();
    // Posted to run on a later turn of the UI thread, after the list has taken the new items.
    listView.post(new SingleFragmentResetRunnable(SingleFragment.this));

    showProgress(false);
  }

  /**
   * Display next page of wallpapers.
   */
  protected final void appendResults(ArrayList items) {
    adapter.addItems(items);
    adapter.notifyDataSetChanged();
    showProgress(false);
  }

  /**
   * Sort wallpapers by upload time.
   */
  protected final void sortByTime() {
    sortOrder = "time";
    sortTimeView.setSelected(true);
    sortPopView.setSelected(false);
    // The outer bar's tabs mirror the in-list tabs so both bars show the same order.
    headerSortTimeView.setSelected(true);
    headerSortPopView.setSelected(false);
    adapter.setHeaderVisible(false);
    loadFirstPage();
  }

  /**
   * Sort wallpapers by popularity.
   */
  protected final void sortByPopularity() {
    sortOrder = "pop";
    sortTimeView.setSelected(false);
    sortPopView.setSelected(true);
    headerSortTimeView.setSelected(false);
    headerSortPopView.setSelected(true);
    adapter.setHeaderVisible(true);
    loadFirstPage();
  }

  /**
   * Load first page of wallpapers in specified category and sort order.
   */
  private void loadFirstPage() {
    // Reset to 1 so the next loadNextPage asks for page 2 of the new order; after page 4 by
    // popularity, switching to time requests time page 1.
    this.page = 1;
    String url = WallpaperApp.getUrlBuilder().buildCategoryUrl(category.topicId, this.page, this.sortOrder);
    this.showProgress(true);
    new WallpaperListTask(firstPageCallback).execute(new String[] { url });
  }

  /**
   * No data is found.
   */
  protected final void showEmptyState() {
    listView.setVisibility(View.GONE);
    emptyView.setVisibility(View.VISIBLE);
    emptyImage.setImageResource(DrawableIds.ic_empty);
    emptyText.setText(StringIds.no_data);
    retryButton.setVisibility(View.GONE);
    showProgress(false);
  }

  /**
   * An error occurred while fetching data.
   */
  protected final void showErrorState() {
    listView.setVisibility(View.GONE);
    emptyView.setVisibility(View.VISIBLE);
    emptyImage.setImageResource(DrawableIds.ic_error);
    emptyText.setText(StringIds.load_failed);
    retryButton.setVisibility(View.GONE);
    showProgress(false);
  }

  /**
   * Request next available page of wallpapers in specified category and sort
   * order.
   */
  protected final void loadNextPage() {
    this.page++;
    String url = WallpaperApp.getUrlBuilder().buildCategoryUrl(category.topicId, this.page, this.sortOrder);
    this.showProgress(true);
    new WallpaperListTask(this.nextPageCallback).execute(new String[] { url });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must exist before onCreateView, whose closing sortByTime builds a URL from category.topicId;
    // the fragment lifecycle runs onCreate first.
    category = new CategoryItem("Wallpaper", "all");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(LayoutIds.fragment_single, container, false);
    headerView = view.findViewById(ViewIds.sort_header);
    // Hidden at start and never shown by this class, though its tabs still get listeners and
    // selection updates.
    headerView.setVisibility(View.GONE);
    listView = (ListView) view.findViewById(ViewIds.list_view);
    listView.setFastScrollEnabled(true);
    // Add search layout to listView header
    View searchLayout = com.bluefay.a.g.a(e_3, LayoutIds.search_header, listView);
    // The search layout is the first header, at list position 0, and the sort layout the second,
    // at position 1, so adapter item 0 appears at list position 2.
    listView.addHeaderView(searchLayout, null, true);
    searchInput = (EditText) searchLayout.findViewById(ViewIds.search_input);
    searchInput.setOnClickListener(searchClickListener);
    searchInput.addTextChangedListener(searchWatcher);
    searchInput.setOnKeyListener(searchKeyListener);
    searchButton = (Button) searchLayout.findViewById(ViewIds.search_button);
    searchButton.setOnClickListener(new SingleFragmentSearchClick(SingleFragment.this));
    // Add sort layout to listView header
    View sortLayout = com.bluefay.a.g.a(e_3, LayoutIds.sort_header);
    // Both headers are added before setAdapter, which Android versions before 4.4 require; adding
    // a header after the adapter is set throws there.
    listView.addHeaderView(sortLayout, null, true);

    adapter = new WallpaperGridAdapter(e_3);
    listView.setAdapter(adapter);
    adapter.setItemListener(this.itemListener);
    listView.setOnScrollListener(this.scrollListener);

    emptyView = view.findViewById(ViewIds.empty_view);
    emptyText = (TextView) emptyView.findViewById(ViewIds.empty_text);
    emptyImage = (ImageView) emptyView.findViewById(ViewIds.empty_image);
    retryButton = (Button) emptyView.findViewById(ViewIds.retry_button);
    int w = com.bluefay.a.g.a(e_3, 106.67F);
    int h = com.bluefay.a.g.a(e_3, 189.67F);
    loadingAdapter = new com.bluefay.a.q(e_3, w, h);
    adapter.setImageLoader(loadingAdapter);
    sortTimeView = (TextView) sortLayout.findViewById(ViewIds.sort_by_time);
    sortPopView = (TextView) sortLayout.findViewById(ViewIds.sort_by_popularity);
    sortTimeView.setText(StringIds.sort_by_time);
    sortPopView.setText(StringIds.sort_by_popularity);
    sortTimeView.setOnClickListener(sortClickListener);
    sortPopView.setOnClickListener(sortClickListener);
    headerSortTimeView = (TextView) headerView.findViewById(ViewIds.sort_by_time);
    headerSortPopView = (TextView) headerView.findViewById(ViewIds.sort_by_popularity);
    headerSortTimeView.setText(StringIds.sort_by_time);
    headerSortPopView.setText(StringIds.sort_by_popularity);
    headerSortTimeView.setOnClickListener(headerSortClickListener);
    headerSortPopView.setOnClickListener(headerSortClickListener);
    this.wallpaperStore = WallpaperApp.getHistory();
    // Loaded before sortByTime below makes the first request.
    this.wallpaperStore.load();
    sortByTime();
    
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Only passes the view to com.bluefay.b.g.a.
    com.bluefay.b.g.a("onViewCreated view:" + view, new Object[0]);
  }
}
