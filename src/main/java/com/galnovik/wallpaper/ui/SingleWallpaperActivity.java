/*
 * Detail screen that shows wallpapers in a Gallery with the current one's name, file size and
 * download count, and offers download and set-as-wallpaper actions. handleIntent picks the
 * wallpaper and its source list, and initViews fills the gallery from that list and selects the
 * wallpaper. wallpaper, galleryAdapter, imageLoader and actionBar are package-private so the
 * listener classes of this package can reach them. downloadWallpaper and setAsWallpaper share one
 * path: a test of the local file path decides whether to download, and a download goes through
 * WallpaperDownloader with a callback plus a RetCodeCheckTask request to the log URL. onPause
 * cancels the last download started.
 */
package com.galnovik.wallpaper.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.TextView;

import com.galnovik.wallpaper.LayoutIds;
import com.galnovik.wallpaper.StringIds;
import com.galnovik.wallpaper.ViewIds;
import com.galnovik.wallpaper.WallpaperApp;
import com.galnovik.wallpaper.model.WallpaperItem;

import java.util.ArrayList;

public class SingleWallpaperActivity extends BaseDialogActivity {
  private Button backButton;

  private TextView fileSizeView;
  private TextView downloadCountView;
  private TextView titleView;
  private Gallery gallery;
  WallpaperAdapter galleryAdapter;
  com.bluefay.a.i imageLoader;
  ThumbnailGroup actionBar;
  private boolean fromList;
  WallpaperItem wallpaper;
  int lastPosition = -1;
  private WallpaperDownloader downloader;
  private ArrayList siblingList;
  private AdapterView.OnItemSelectedListener itemSelectedListener = new SingleWallpaperSelectionListener(SingleWallpaperActivity.this);
  private View.OnClickListener clickListener  = new SingleWallpaperClickListener(this);
  private com.bluefay.a.h applyCallback = new SingleWallpaperListener(this);
  private com.bluefay.a.h downloadCallback = new SingleWallpaperErrorListener(SingleWallpaperActivity.this);
  /** Shows the first prefixLength characters in a larger text size than the rest. */
  private static void applySizeSpan(TextView tv, String s, int prefixLength) {
    SpannableString ss = new SpannableString(s);
    // Sizes are in dip, since the second argument is true: a 6-character label in a 14-character
    // string gets 15dip over 0 to 5 and 12dip over 6 to 13. prefixLength must not exceed
    // s.length().
    ss.setSpan(new AbsoluteSizeSpan(15, true), 0, prefixLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    ss.setSpan(new AbsoluteSizeSpan(12, true), prefixLength, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tv.setText(ss);
  }

  /** Shows an information dialog for the given result code (10 or 20). */
  static void showResultDialog(SingleWallpaperActivity activity, int code) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(StringIds.notice_title);
    builder.setIcon(android.R.drawable.ic_dialog_info);
    int messageId = 0;
    if (code == 10) {
      messageId = StringIds.message_result_10;
    } else if (code == 20) {
      messageId = StringIds.message_result_20;
    }
    builder.setMessage(messageId);
    builder.setCancelable(true);
    // A null listener is enough, because AlertDialog dismisses itself when the button is tapped.
    builder.setPositiveButton(android.R.string.ok, null);
    builder.show();
  }
  
  @Override
  public final String getLogTag() {
    return SingleWallpaperActivity.class.getSimpleName();
  }
  @Override
  protected final void handleIntent(Intent intent) {
    Uri uri = intent.getData();
    // A data URI takes precedence and yields a bare WallpaperItem with only uri set; otherwise the
    // "wallpaper" extra is used. One of the two must be present, since the logging line calls
    // toString on the result.
    if (uri != null) {
      wallpaper = new WallpaperItem();
      wallpaper.uri = intent.getData().toString();
    } else {
      wallpaper = (WallpaperItem) intent.getParcelableExtra("wallpaper");
    }
    com.bluefay.b.g.a(wallpaper.toString(), new Object[0]);
    fromList = intent.getBooleanExtra("list", false);
    siblingList = intent.getParcelableArrayListExtra("listdata");
  }
  @Override
  protected final int getLayoutId() {
    return LayoutIds.activity_single_wallpaper;
  }
  @Override
  protected final void initViews() {
    backButton = (Button) this.findViewById(ViewIds.back_button);
    titleView = (TextView) this.findViewById(ViewIds.title_text);
    titleView.setFocusable(true);
    titleView.setFocusableInTouchMode(true);
    backButton.setOnClickListener(new SingleWallpaperCloseListener(this));
    fileSizeView = (TextView) this.findViewById(ViewIds.file_size_text);
    downloadCountView = (TextView) this.findViewById(ViewIds.download_count_text);
    fileSizeView.setOnClickListener(clickListener);
    downloadCountView.setOnClickListener(clickListener);
    gallery = (Gallery) this.findViewById(ViewIds.gallery);
    gallery.setFadingEdgeLength(0);
    gallery.setOnItemSelectedListener(itemSelectedListener);
    int maxThreads = 3;
    imageLoader = new com.bluefay.a.i(this, maxThreads);
    galleryAdapter = new WallpaperAdapter(this);
    int selectIndex = 0;
    // The "list" flag wins and uses the history items, then a passed "listdata" list, else a
    // one-item list at index 0; SingleFragment sets the flag, SingleCategoryActivity sends
    // listdata, and SearchResultActivity sends neither.
    if (fromList) {
      galleryAdapter.setItems(WallpaperApp.getHistory().getItems());
      selectIndex = galleryAdapter.indexOf(wallpaper);
    } else if (siblingList != null) {
      galleryAdapter.setItems(siblingList);
      selectIndex = galleryAdapter.indexOf(wallpaper);
    } else {
      ArrayList wallpapers = new ArrayList();
      wallpapers.add(wallpaper);
      galleryAdapter.setItems(wallpapers);
      selectIndex = 0;
    }
    galleryAdapter.setImageLoader(imageLoader);
    gallery.setAdapter(galleryAdapter);
    // Made before the selection, whose listener loads the recommendations into it.
    actionBar = new ThumbnailGroup(this.findViewById(ViewIds.action_bar));
    gallery.setSelection(selectIndex);
    // Neighbouring items stay fully opaque and sit with no gap between them.
    gallery.setUnselectedAlpha(1.0f);
    // With callbacks off during a fling, the selection listener fires once when the gallery
    // settles instead of for every item passed.
    gallery.setCallbackDuringFling(false);
    gallery.setSpacing(0);
  }

  /** Show title, file size and download count for current wallpaper. */
  protected final void showInfo() {
    titleView.setText(wallpaper.name);
    titleView.requestFocus();
    String fileFmt = this.getString(StringIds.file_size_label);
    String sizeStr = this.getString(StringIds.file_size_format);
    String countFmt = this.getString(StringIds.download_count_label);
    String countStr = this.getString(StringIds.download_count_format);
    // Size is shown in whole kilobytes, truncated: 204800 gives 200 and 2047 gives 1. Each label's
    // length marks where the larger text ends.
    String fileStr = fileFmt + String.format(sizeStr, (int) (wallpaper.size / 1024));
    String downloadStr = countFmt + String.format(countStr, wallpaper.flags);
    applySizeSpan(fileSizeView, fileStr, fileFmt.length());
    applySizeSpan(downloadCountView, downloadStr, countFmt.length());
  }
  /** Download current wallpaper. */
  protected final void downloadWallpaper() {
    String localPath = wallpaper.getLocalUri().substring("file://".length());
    // When com.bluefay.b.c.e accepts the path, only StringIds.already_downloaded is passed to
    // com.bluefay.a.g.a, and no download or log request is made.
    if (com.bluefay.b.c.e(localPath)) {
      com.bluefay.a.g.a(StringIds.already_downloaded);
    } else {
      downloader = new WallpaperDownloader(this, downloadCallback);
      downloader.download(wallpaper.uri, wallpaper.getLocalUri());
      String url = WallpaperApp.getUrlBuilder().buildLogUrl(wallpaper);
      new RetCodeCheckTask().execute(new String[] { url });
    }
  }
  /** Download and set current wallpaper. */
  protected final void setAsWallpaper() {
    String localPath = wallpaper.getLocalUri().substring("file://".length());
    if (com.bluefay.b.c.e(localPath)) {
      // Skips the download and invokes applyCallback directly with 1 and two nulls; a
      // WallpaperDownloader would be handed this same callback object.
      applyCallback.a(1, null, null);
    } else {
      downloader = new WallpaperDownloader(this, applyCallback);
      // Each call replaces downloader, so onPause can cancel only the most recent one.
      downloader.download(wallpaper.uri, wallpaper.getLocalUri());
      String url = WallpaperApp.getUrlBuilder().buildLogUrl(wallpaper);
      new RetCodeCheckTask().execute(new String[] { url });
    }
  }
  /** Cancel downloading in progress when activity is interrupted. */
  @Override
  protected void onPause() {
    super.onPause();
    if (downloader != null) {
      downloader.cancelDownload();
    }
  }
}
