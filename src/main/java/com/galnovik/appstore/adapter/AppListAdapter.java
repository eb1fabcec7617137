/*
 * Backs a ListView of store apps that has one banner header at position 0 and one AppInfo row at
 * each later position, so list position p maps to items index p - 1. Each row is bound from its
 * item's download state, where 0 to 4 select the install, downloading, continue, open and finish
 * button labels. downloadPositions maps a download id to a list position. It is filled when rows
 * bind or downloads start, read by onProgressUpdate and resetItem to reach the row on screen, and
 * cleared once a download completes. setBanners fills the header's pager and indicator group,
 * which PageChangeListener and DetailClickListener read through these package-private fields.
 */
package com.galnovik.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galnovik.aidl.TransferData;
import com.galnovik.appstore.AppColors;
import com.galnovik.appstore.model.AppInfo;
import com.galnovik.appstore.model.BannerInfo;
import com.galnovik.appstore.image.ApiUtils;
import com.galnovik.appstore.image.IconLoadTask;
import com.galnovik.appstore.image.ShortcutIconTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class AppListAdapter extends BaseAdapter
{

	/**
	 * Banner entries set by setBanners; DetailClickListener indexes into it with the Integer tag
	 * of the tapped banner view.
	 */
	ArrayList apps;
	/**
	 * One ImageView per banner, in the same order as apps; PageChangeListener wraps page numbers
	 * by its size.
	 */
	ArrayList bannerViews;
	boolean active;
	Context context;
	/**
	 * Index of the indicator button that is checked; PageChangeListener keeps it up to date and
	 * setBanners resets it to 0.
	 */
	int currentPage;
	/**
	 * Download id to list position (not items index) for rows whose progress is pushed live; a
	 * missing id reads as -1 through get(id, -1).
	 */
	SparseIntArray downloadPositions;
	/**
	 * While true, getView starts no icon loads and the placeholder stays in place.
	 */
	boolean fastScrolling = false;
	ListView listView;
	RadioGroup indicatorGroup;
	/**
	 * The AppInfo rows, held as the same list object the caller passed in, so changes made by
	 * either side are seen by both.
	 */
	ArrayList items;
	private View headerView;
	private ViewPager viewPager;
	/**
	 * Keys are package names. A match forces the row's state to 3 in getView. The map may be null.
	 */
	HashMap installedPackages;

	public AppListAdapter(ArrayList appList, Context ctx,
			ListView list, HashMap installed)
	{
		downloadPositions = new SparseIntArray();
		bannerViews = new ArrayList();
		active = true;
		items = appList;
		context = ctx;
		listView = list;
		installedPackages = installed;
		// The header is inflated once and returned for position 0 on every bind, so its pager and
		// indicators survive scrolling.
		headerView = LayoutInflater.from(ctx).inflate(
				com.galnovik.appstore.R.layout.browser_header, null);
	}

	/**
	 * Writes "current / total" size text and a percentage to the row at position when it lies
	 * between firstVisible and firstVisible + childCount. For example, 512 of 2048 bytes gives 512
	 * / 2048 * 100 = 25. When current equals total, the button switches to state 4. Any exception,
	 * such as from a null child view, is printed and ignored.
	 */
	private void updateProgress(int position, int firstVisible, int childCount,
			int current, int total)
	{
		if (position < firstVisible || position > childCount + firstVisible)
			return;
		try
		{
			// Children are counted from the first visible position, so position 7 with
			// firstVisible 5 is child 2.
			View view = listView.getChildAt(position - firstVisible);
			TextView textview = (TextView) view
					.findViewById(com.galnovik.appstore.R.id.filesize);
			textview.setText(Formatter.formatFileSize(context, current)
					+ " / " + Formatter.formatFileSize(context, total));
			((ProgressBar) view
					.findViewById(com.galnovik.appstore.R.id.download_progress))
					.setProgress((int) ((double) current
							/ total * 100D));
			if (current == total)
				updateButton(
						(Button) view
								.findViewById(com.galnovik.appstore.R.id.app_action),
						4);
		} catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * position is the list position. The row's id-to-position entry is recorded so onProgressUpdate
	 * can reach this row.
	 */
	private void bindDownloadingState(int position, TextView descView,
			TextView sizeView, Button button, ProgressBar progressbar,
			RatingBar ratingbar, AppInfo appinfo)
	{
		// The header takes position 0, so the items index is one less than the list position.
		int index = position - 1;
		putDownloadPosition((int) ((AppInfo) items.get(index)).getDownloadId(), position);
		ratingbar.setVisibility(View.GONE);
		descView.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
		sizeView.setVisibility(View.VISIBLE);
		// With a zero total no ratio is computed; the size text is cleared and progress shows 0.
		if (appinfo.getTotalByte() != 0)
		{
			sizeView.setText(Formatter.formatFileSize(context,
					appinfo.getCurrentByte())
					+ " / "
					+ Formatter.formatFileSize(context, appinfo.getTotalByte()));
			// For example, 3 MB read of 4 MB gives (3 / 4) * 100 = 75.
			int progress = (int) ((double) appinfo.getCurrentByte()
					/ appinfo.getTotalByte() * 100D);
			progressbar.setProgress(progress);
		} else
		{
			sizeView.setText("");
			progressbar.setProgress(0);
		}
		int state = ((AppInfo) items.get(index)).getDownloadState();
		updateButton(button, state);
	}

	/**
	 * Shows the rating and author line and hides the progress bar and size text. getView uses it
	 * for states 0, 3 and 4, and resetItemById uses it to return a visible row to idle.
	 */
	private static void bindIdleState(TextView descView, TextView sizeView,
			ProgressBar progressbar, RatingBar ratingbar, AppInfo appinfo)
	{
		ratingbar.setVisibility(View.VISIBLE);
		descView.setVisibility(View.VISIBLE);
		progressbar.setVisibility(View.GONE);
		sizeView.setVisibility(View.GONE);
		ratingbar.setRating(appinfo.getScore());
		descView.setText(appinfo.getAuthor());
	}

	/**
	 * Maps a state to its label, background and text color. A null button and unknown states are
	 * ignored. States 3 and 4 use white.
	 */
	void updateButton(Button button, int state)
	{
		if (button == null)
			return;
		if (state == 0)
		{
			button.setText(getText(com.galnovik.appstore.R.string.action_install));
			button.setBackgroundResource(com.galnovik.appstore.R.drawable.custom_install_button);
			// States 0 to 2 take their text color from the colorDivider resource.
			button.setTextColor(context.getResources().getColor(AppColors.colorDivider));
		} else if (state == 1)
		{
			button.setText(getText(com.galnovik.appstore.R.string.action_downloading));
			button.setBackgroundResource(com.galnovik.appstore.R.drawable.download_button);
			button.setTextColor(context.getResources().getColor(AppColors.colorDivider));
		} else if (state == 2)
		{
			button.setText(getText(com.galnovik.appstore.R.string.action_continue));
			button.setBackgroundResource(com.galnovik.appstore.R.drawable.download_button);
			button.setTextColor(context.getResources().getColor(AppColors.colorDivider));
		} else if (state == 3)
		{
			button.setText(getText(com.galnovik.appstore.R.string.action_open));
			button.setBackgroundResource(com.galnovik.appstore.R.drawable.open_shape_button);
			button.setTextColor(Color.WHITE);
		} else if (state == 4)
		{
			button.setText(getText(com.galnovik.appstore.R.string.action_finish));
			button.setBackgroundResource(com.galnovik.appstore.R.drawable.open_shape_button);
			button.setTextColor(Color.WHITE);
		}
	}

	// Opens a market:// link in the Play Store app, or in the browser when it is missing
	void openMarket(String link)
	{
		String marketUrl = link.substring(link.indexOf("market://"));
		com.bluefay.b.g.a("marketurl:" + marketUrl);
		// When com.bluefay.a.c.a returns true for the store package, the intent is pinned to that
		// package with setPackage.
		if (com.bluefay.a.c.a(context, "com.android.vending"))
		{
			Uri uri = Uri.parse(marketUrl);
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			intent.setPackage("com.android.vending");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			com.bluefay.a.g.a(context, intent);
		} else
		{
			Uri uri = Uri.parse(marketUrl.replace("market://",
					"https://play.google.com/store/apps/"));
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			com.bluefay.a.g.a(context, intent);
		}
	}

	/**
	 * The extra row is the banner header, so an empty items list still yields a count of 1.
	 */
	public final int getCount()
	{
		return items.size() + 1;
	}

	/**
	 * Returns the boxed position rather than an AppInfo.
	 */
	public final Object getItem(int position)
	{
		return Integer.valueOf(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}

	/**
	 * Type 1 is the header and type 0 covers every app row, which matches getViewTypeCount of 2.
	 * Because of this, the list never passes the header in as a recycled app row.
	 */
	public final int getItemViewType(int position)
	{
		int type;
		if (position > 0)
			type = 0;
		else
			type = 1;
		return type;
	}

	public final View getView(int position, View view, ViewGroup parent)
	{
		View result;
		// Position 0 is the banner header; list items start at position 1
		if (position == 0)
		{
			result = headerView;
		} else
		{
			// A recycled row is reused as it is, and every view below is rebound because it may
			// still show another app.
			if (view == null)
				view = LayoutInflater.from(context).inflate(
						com.galnovik.appstore.R.layout.browser_list_item,
						parent, false);
			ImageView iconView = (ImageView) view
					.findViewById(com.galnovik.appstore.R.id.app_icon);
			TextView nameView = (TextView) view
					.findViewById(com.galnovik.appstore.R.id.app_name);
			TextView descView = (TextView) view
					.findViewById(com.galnovik.appstore.R.id.app_desc);
			TextView sizeView = (TextView) view
					.findViewById(com.galnovik.appstore.R.id.filesize);
			Button button = (Button) view
					.findViewById(com.galnovik.appstore.R.id.app_action);
			ProgressBar progressbar = (ProgressBar) view
					.findViewById(com.galnovik.appstore.R.id.download_progress);
			RatingBar ratingbar = (RatingBar) view
					.findViewById(com.galnovik.appstore.R.id.app_score);
			AppInfo appinfo = (AppInfo) items.get(position - 1);
			// The placeholder is set first so a recycled row does not keep the previous app's icon
			// while the new one loads.
			int placeholder = com.galnovik.appstore.R.drawable.appstore_img_bg;
			iconView.setImageResource(placeholder);
			String title = appinfo.getTitle();
			nameView.setText(title);
			// An installed package overrides the item's stored state with 3 before the button is
			// bound.
			if (installedPackages != null
					&& installedPackages.containsKey(appinfo.getPackageName()))
			{
				appinfo.setDownloadState(3);
				((AppInfo) items.get(position - 1)).setDownloadState(3);
			}
			// One IconLoadTask runs on the shared thread pool for each bind, keyed by icon URL and
			// package name.
			if (!fastScrolling)
			{
				new IconLoadTask(
						new IconLoadCallback(this, iconView), context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[] { appinfo.getIconUrl(), appinfo.getPackageName() });
			}
			int state = appinfo.getDownloadState();
			updateButton(button, state);
			// States 1 and 2 show progress and record the download position, while states 0, 3 and
			// 4 show the rating and author. Any other value leaves visibility as the recycled row
			// had it.
			switch (appinfo.getDownloadState())
			{
			default:
				break;

			case 0:
				bindIdleState(descView, sizeView, progressbar, ratingbar,
						appinfo);
				break;

			case 1:
			case 2:
				bindDownloadingState(position, descView, sizeView, button,
						progressbar, ratingbar, appinfo);
				break;

			case 3:
			case 4:
				bindIdleState(descView, sizeView, progressbar, ratingbar,
						appinfo);
				break;
			}
			try
			{
				// A new listener is attached on every bind so it carries this row's position and
				// views.
				button.setOnClickListener(new ButtonClickListener(
						this, position, ratingbar, descView, progressbar, sizeView));
			} catch (Exception exception)
			{
				exception.printStackTrace();
			}
			result = view;
		}
		return result;
	}

	public final int getViewTypeCount()
	{
		return 2;
	}

	public final void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}

	/**
	 * Applies a batch of TransferData progress reports. Ids missing from downloadPositions and
	 * rows already in state 4 are skipped; every other report updates the visible row and the
	 * item's byte counts. A report whose current equals total marks the item state 4 and removes
	 * its id, so later reports for that id are ignored. The method is synchronized with resetItem,
	 * since both read and delete map entries.
	 */
	public final synchronized void onProgressUpdate(List list)
	{
		// The visible window is read once and used for the whole batch.
		int firstVisible = listView.getFirstVisiblePosition();
		int childCount = listView.getChildCount();

		for (Iterator iterator = list.iterator(); iterator.hasNext();)
		{
			TransferData transferdata = (TransferData) iterator.next();
			int id = transferdata.getId();
			if (downloadPositions.get(id, -1) == -1)
				continue;
			int position = downloadPositions.get(id);
			if (((AppInfo) items.get(position - 1)).getDownloadState() == 4)
				continue;
			updateProgress(position, firstVisible, childCount,
					transferdata.getCurrentByte(), transferdata.getTotalByte());
			((AppInfo) items.get(position - 1)).setProgress(
					transferdata.getCurrentByte(), transferdata.getTotalByte());
			if (transferdata.getCurrentByte() == transferdata.getTotalByte())
			{
				downloadPositions.delete(transferdata.getId());
				((AppInfo) items.get(position - 1)).setDownloadState(4);
			}
		}
	}

	/**
	 * Forces the tracked download for id into the finished state. The row shows full progress, the
	 * id leaves downloadPositions, and the item gets state 4 with its total set to its current
	 * byte count. Untracked ids and items already in state 4 are left alone.
	 */
	public final synchronized void resetItem(int id)
	{
		if (downloadPositions.get(id, -1) == -1)
			return;
		int position = downloadPositions.get(id);
		if (((AppInfo) items.get(position - 1)).getDownloadState() == 4)
			return;
		int firstVisible = listView.getFirstVisiblePosition();
		int childCount = listView.getChildCount();
		int total = ((AppInfo) items.get(position - 1)).getTotalByte();
		// When the total is -1 the current byte count is used for both values, so 900 bytes read
		// is drawn as 900 of 900, or 100 percent.
		if (total == -1)
			total = ((AppInfo) items.get(position - 1)).getCurrentByte();
		updateProgress(position, firstVisible, childCount, total, total);
		downloadPositions.delete(id);
		((AppInfo) items.get(position - 1)).setDownloadState(4);
		AppInfo appinfo = (AppInfo) items.get(position - 1);
		appinfo.setTotalByte(((AppInfo) items.get(position - 1)).getCurrentByte());
	}

	/**
	 * A later call with the same id overwrites the earlier position.
	 */
	public final void putDownloadPosition(int id, int position)
	{
		downloadPositions.put(id, position);
	}

	/**
	 * Finds the first item whose download id, truncated to int, equals id, and returns it to state
	 * 0. If its row is in the visible window, the row is redrawn with the idle layout and install
	 * button. The state, current bytes and download id are then cleared whether or not the row was
	 * visible, and an id with no match does nothing.
	 */
	@Deprecated
	public final void resetItemById(int id)
	{
		int index = 0;
		int found = -1;
		Iterator iterator = items.iterator();
		do
		{
			if (!iterator.hasNext())
				break;
			if ((int) ((AppInfo) iterator.next()).getDownloadId() != id)
			{
				index++;
			} else
			{
				found = index;
				break;
			}
		} while (true);
		if (found == -1)
			return;
		int firstVisible = listView.getFirstVisiblePosition();
		int childCount = listView.getChildCount();
		// found is an items index, so its list position is found + 1 and its child index is found
		// + 1 - firstVisible.
		if (found - firstVisible + 1 >= 0 && found <= firstVisible + childCount)
			try
			{
				View view = listView.getChildAt(found - firstVisible + 1);
				AppInfo appinfo = (AppInfo) items.get(found);
				TextView descView = (TextView) view
						.findViewById(com.galnovik.appstore.R.id.app_desc);
				TextView sizeView = (TextView) view
						.findViewById(com.galnovik.appstore.R.id.filesize);
				Button button = (Button) view
						.findViewById(com.galnovik.appstore.R.id.app_action);
				ProgressBar progressbar = (ProgressBar) view
						.findViewById(com.galnovik.appstore.R.id.download_progress);
				RatingBar ratingbar = (RatingBar) view
						.findViewById(com.galnovik.appstore.R.id.app_score);
				bindIdleState(descView, sizeView, progressbar, ratingbar,
						appinfo);
				button.setText(getText(com.galnovik.appstore.R.string.action_install));
				updateButton(button, 0);
			} catch (Exception exception)
			{
				exception.printStackTrace();
			}
		((AppInfo) items.get(found)).setDownloadState(0);
		((AppInfo) items.get(found)).resetCurrentByte();
		((AppInfo) items.get(found)).setDownloadId(0.0F);
	}

	/**
	 * Rebuilds the banner header from banners. Each entry gets an ImageView with a rounded
	 * placeholder bitmap, a ShortcutIconTask loading its image URL, and an indicator radio button,
	 * and the button at currentPage is checked. Each view is tagged with its index, which
	 * DetailClickListener uses to look the entry up in apps.
	 */
	public final void setBanners(ArrayList banners)
	{
		apps = banners;
		viewPager = (ViewPager) headerView
				.findViewById(com.galnovik.appstore.R.id.banner_pager);
		indicatorGroup = (RadioGroup) headerView
				.findViewById(com.galnovik.appstore.R.id.indicator_group);
		// A reload at offset 0 replaces the banners instead of adding to them.
		bannerViews.clear();
		indicatorGroup.removeAllViews();
		currentPage = 0;
		// The same params object is shared by every indicator.
		RadioGroup.LayoutParams layoutparams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);
		// The tab_width dimension becomes the left margin before each indicator.
		int margin = (int) context.getResources().getDimension(
				com.galnovik.appstore.R.dimen.tab_width);
		layoutparams.setMargins(margin, 0, 0, 0);
		for (int i = 0; i < apps.size(); i++)
		{
			ImageView imageview = new ImageView(context);
			imageview.setTag(Integer.valueOf(i));
			imageview.setScaleType(android.widget.ImageView.ScaleType.CENTER);
			imageview.setBackgroundColor(context.getResources().getColor(
					AppColors.colorBackground));
			Bitmap bitmap = ApiUtils.roundBitmap(BitmapFactory.decodeResource(context
					.getResources(), com.galnovik.appstore.R.drawable.bitmap));
			imageview.setImageBitmap(bitmap);
			new ShortcutIconTask(imageview, ((BannerInfo) apps.get(i))
					.getAppHid()).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR,
					new String[] 
					{ ((BannerInfo) apps.get(i))
							.getImgUrl() });
			imageview.setOnClickListener(new DetailClickListener(
					this));
			bannerViews.add(imageview);
			RadioButton radiobutton = new RadioButton(context);
			radiobutton.setButtonDrawable(context.getResources().getDrawable(
					com.galnovik.appstore.R.drawable.indicator_check));
			if (i == currentPage)
				radiobutton.setChecked(true);
			radiobutton.setLayoutParams(layoutparams);
			indicatorGroup.addView(radiobutton);
		}

		// A new pager adapter and page listener are installed on each call, built from the views
		// just created.
		viewPager.setAdapter(new BannerPagerAdapter(
				bannerViews));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	/**
	 * Only rows bound after the change are affected; loads that have already started keep running.
	 */
	public final void setFastScrolling(boolean scrolling)
	{
		fastScrolling = scrolling;
	}

	public final String getText(int resId)
	{
		return context.getResources().getString(resId);
	}
}
