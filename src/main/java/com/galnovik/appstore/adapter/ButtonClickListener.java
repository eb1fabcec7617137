/*
 * Handles a tap on an app row's action button, using the item's current download state. It talks
 * to the download content provider through ContentResolver.update and getType. State 1 asks the
 * provider to stop and moves to 2, state 2 asks it to resume and moves to 1, and state 0 opens a
 * market link or starts a download. State 3 launches the installed app, and state 4 opens the
 * downloaded package for installing. The adapter's items list is the shared state, and the row
 * views captured at bind time are changed in place.
 */
package com.galnovik.appstore.adapter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.appstore.R;
import com.galnovik.appstore.model.AppInfo;
import com.galnovik.appstore.image.ApiUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

final class ButtonClickListener implements View.OnClickListener {

	final AppListAdapter adapter;
	final ProgressBar progressBar;
	final RatingBar ratingBar;
	/**
	 * List position; the item sits at items index position - 1.
	 */
	final int position;
	final TextView sizeView;
	/**
	 * Holds the row's description view, which is hidden when a download starts.
	 */
	final TextView titleView;

	ButtonClickListener(AppListAdapter adapter, int position,
			RatingBar ratingBar, TextView titleView, ProgressBar progressBar,
			TextView sizeView) {
		super();
		this.adapter = adapter;
		this.position = position;
		this.ratingBar = ratingBar;
		this.titleView = titleView;
		this.progressBar = progressBar;
		this.sizeView = sizeView;
	}

	public final void onClick(View view) {
		Button button = (Button) view;
		AppInfo app = ((AppInfo) adapter.items.get(position - 1));
		int state = app.getDownloadState();
		ContentResolver contentResolver = adapter.context
				.getContentResolver();
		switch (state) {
			default :
				break;

			case 1 :
				Uri stopUri = Uri
						.parse("content://com.galnovik.provider.download.provider/stop");
				ContentValues stopValues = new ContentValues();
				// The item's float download id is truncated to int for the provider.
				int stopId = (int) ((AppInfo) adapter.items.get(position - 1))
						.getDownloadId();
				stopValues.put("id", Integer.valueOf(stopId));
				contentResolver.update(stopUri, stopValues, null, null);
				app.setDownloadState(2);
				((AppInfo) adapter.items.get(position - 1))
						.setDownloadState(2);
				String continueText = adapter.getText(R.string.action_continue);
				button.setText(continueText);
				break;

			case 2 :
				app.setDownloadState(1);
				((AppInfo) adapter.items.get(position - 1))
						.setDownloadState(1);
				Uri resumeUri = Uri
						.parse("content://com.galnovik.provider.download.provider/resume");
				ContentValues resumeValues = new ContentValues();
				int resumeId = (int) ((AppInfo) adapter.items.get(position - 1))
						.getDownloadId();
				resumeValues.put("id", Integer.valueOf(resumeId));
				contentResolver.update(resumeUri, resumeValues, null, null);
				String resumedText = adapter.getText(R.string.action_downloading);
				button.setText(resumedText);
				break;

			case 3 :
				String packageName = app.getPackageName();
				ApiUtils.launchApp(adapter.context, packageName);
				break;

			case 0 :
				String locUrl = app.getLocUrl();
				if (locUrl != null)
					try
					{
						// Decoding comes before the check so an encoded scheme still matches.
						String url = URLDecoder.decode(locUrl, "utf-8");
						if (url.contains("market://"))
						{
							adapter.openMarket(url);
							break;
						}
					} catch (UnsupportedEncodingException e)
					{
						com.bluefay.b.g.a(e);
					}
				// The row switches to its progress layout at once, before the provider call.
				ratingBar.setVisibility(View.GONE);
				titleView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				sizeView.setVisibility(View.VISIBLE);
				app.setDownloadState(1);
				((AppInfo) adapter.items.get(position - 1))
						.setDownloadState(1);
				Uri downloadUri = Uri
						.parse("content://com.galnovik.provider.download.provider/download");
				ContentValues downloadValues = new ContentValues();
				String downloadUrl = app.getLocUrl();
				downloadValues.put("url", downloadUrl);
				String appName = app.getTitle();
				downloadValues.put("appName", appName);
				String pkgName = app.getPackageName();
				downloadValues.put("pkgnm", pkgName);
				// The provider returns the id of the new download
				int downloadId = contentResolver.update(downloadUri, downloadValues, null, null);
				// Recording the new id against the list position lets onProgressUpdate find this
				// row. Storing it on the item lets stop, resume and install address the same
				// download.
				adapter.downloadPositions.put(downloadId, position);
				((AppInfo) adapter.items.get(position - 1))
						.setDownloadId((float) downloadId);
				String downloadingText = adapter.getText(R.string.action_downloading);
				button.setText(downloadingText);
				break;

			case 4 :
				// The download id is appended to the install path given to the provider.
				int installId = (int) ((AppInfo) adapter.items.get(position - 1))
						.getDownloadId();
				Uri installUri = Uri
						.parse("content://com.galnovik.provider.download.provider/install/"
								+ installId);
				// The provider answers with the path of the downloaded package
				String path = adapter.context.getContentResolver().getType(installUri);
				// An empty or null path does nothing. A path whose file no longer exists returns
				// the item to state 0 with the install button.
				if (!TextUtils.isEmpty(path))
					if ((new File(path)).exists())
					{
						Intent intent = new Intent("android.intent.action.VIEW");
						Uri fileUri = Uri.parse((new StringBuilder("file://")).append(path).toString());
						intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
						adapter.context.startActivity(intent);
					} else
					{
						Toast.makeText(adapter.context, 
							adapter.context.getString(R.string.appstore_download_file_lost),
							 Toast.LENGTH_LONG).show();
						((AppInfo) adapter.items.get(position - 1)).setDownloadState(0);
						adapter.updateButton((Button) view, 0);
					}
				break;
		}
	}
}
