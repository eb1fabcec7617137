package com.galnovik.appstore.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovik.aidl.DownloadService;
import com.galnovik.aidl.TransferData;
import com.galnovik.appstore.R;
import com.galnovik.appstore.Strings;
import com.galnovik.appstore.image.ApiUtils;
import com.galnovik.appstore.image.BitmapCallback;
import com.galnovik.appstore.image.IconLoadTask;
import com.galnovik.appstore.model.AppInfo;
import com.galnovik.appstore.views.ProgressButton;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One app of the store, loaded from the "url" extra: its screenshots and one button that acts by
 * downloadState as the list's rows do (0 download, 1 downloading, 2 paused, 3 open, 4 install).
 * From a row the extras "state", "postion" and "dId" carry the row's download; from a banner
 * "state" is 9 and the state is looked up. On leaving it returns "position", "did" (-1 without a
 * download) and "state".
 */
public class AppDetailActivity extends Activity implements View.OnClickListener {
	static final String PROVIDER = "content://com.galnovik.provider.download.provider/";

	boolean paused;
	int downloadState;
	ProgressButton progressButton;
	String packageName;
	DownloadService downloadService;
	int downloadId;
	int pictureIndex;
	String[] picturePaths;
	private int position;
	private String title;
	private String locUrl;
	private ServiceConnection serviceConnection = new DetailServiceConnection(this);
	private DetailDownloadObserver observer;
	private DetailPackageReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appstore_detail);
		progressButton = (ProgressButton) findViewById(R.id.detail_action);
		progressButton.setOnClickListener(this);
		progressButton.setEnabled(false);
		Intent intent = getIntent();
		downloadState = intent.getIntExtra("state", 9);
		position = intent.getIntExtra("postion", -1);
		downloadId = intent.getIntExtra("dId", 0);
		paused = downloadState == 2;

		bindService(new Intent("com.galnovik.bind").setPackage(getPackageName()), serviceConnection, BIND_AUTO_CREATE);
		observer = new DetailDownloadObserver(this, new DetailHandler(this));
		getContentResolver().registerContentObserver(
				Uri.parse("content://com.galnovik.dm.providers.downloads/all_downloads"), true, observer);
		receiver = new DetailPackageReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		registerReceiver(receiver, filter);

		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... url) {
				try {
					return ApiUtils.fetch(url[0]);
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(String json) {
				try {
					showDetail(new JSONObject(json).getJSONObject("data"));
				} catch (JSONException | NullPointerException e) {
					Toast.makeText(AppDetailActivity.this, getString(Strings.networkUnavailable), Toast.LENGTH_SHORT).show();
				}
			}
		}.execute(intent.getStringExtra("url"));
	}

	void showDetail(JSONObject app) throws JSONException {
		packageName = app.getString("pkg");
		title = app.getString("title");
		locUrl = app.getString("url");
		((TextView) findViewById(R.id.detail_title)).setText(title);
		((TextView) findViewById(R.id.detail_info)).setText(app.optString("author") + "  " + app.optString("version")
				+ "  " + Formatter.formatFileSize(this, app.optLong("size")));
		((TextView) findViewById(R.id.detail_description)).setText(app.optString("description"));
		final ImageView icon = (ImageView) findViewById(R.id.detail_icon);
		new IconLoadTask(new BitmapCallback() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap) {
				if (bitmap != null)
					icon.setImageBitmap(bitmap);
			}
		}, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { app.getString("icon"), packageName });
		JSONArray shots = app.optJSONArray("screenshots");
		picturePaths = new String[shots == null ? 0 : shots.length()];
		for (int i = 0; i < picturePaths.length; i++)
			picturePaths[i] = shots.getString(i);
		((ViewPager) findViewById(R.id.detail_pictures)).setAdapter(new PictureAdapter(this));
		if (downloadState == 9)
			findState();
		showState();
		progressButton.setEnabled(true);
	}

	/** For a banner: installed (3), the download manager's download of the package, or none (0). */
	private void findState() {
		downloadState = 0;
		try {
			getPackageManager().getPackageInfo(packageName, 0);
			downloadState = 3;
			return;
		} catch (PackageManager.NameNotFoundException e) {
			// not installed
		}
		for (AppInfo download : ApiUtils.queryDownloads(getContentResolver())) {
			if (packageName.equals(download.getPackageName())) {
				downloadId = (int) download.getDownloadId();
				downloadState = download.getDownloadState();
				paused = downloadState == 2;
			}
		}
	}

	private void showState() {
		if (downloadState == 1)
			progressButton.setText(getString(Strings.downloading));
		else if (downloadState == 2)
			progressButton.setText(getString(Strings.continueDownload));
		else if (downloadState == 3)
			progressButton.setText(getString(Strings.installed));
		else if (downloadState == 4)
			progressButton.setText(getString(Strings.install));
		else
			progressButton.setText(getString(R.string.action_install));
	}

	void updateProgress(TransferData transfer) {
		if (transfer.getTotalByte() > 0)
			progressButton.setProgress((int) (transfer.getCurrentByte() * 100L / transfer.getTotalByte()));
	}

	@Override
	public void onClick(View view) {
		ContentResolver resolver = getContentResolver();
		ContentValues values = new ContentValues();
		values.put("id", Integer.valueOf(downloadId));
		if (downloadState == 0) {
			values.clear();
			values.put("url", locUrl);
			values.put("appName", title);
			values.put("pkgnm", packageName);
			downloadId = resolver.update(Uri.parse(PROVIDER + "download"), values, null, null);
			paused = false;
			downloadState = 1;
			progressButton.setProgress(0);
		} else if (downloadState == 1) {
			resolver.update(Uri.parse(PROVIDER + "stop"), values, null, null);
			paused = true;
			downloadState = 2;
			showState();
		} else if (downloadState == 2) {
			resolver.update(Uri.parse(PROVIDER + "resume"), values, null, null);
			paused = false;
			downloadState = 1;
			showState();
		} else if (downloadState == 3) {
			ApiUtils.launchApp(this, packageName);
		} else if (downloadState == 4) {
			String path = resolver.getType(Uri.parse(PROVIDER + "install/" + downloadId));
			if (path != null && new File(path).exists()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
				startActivity(intent);
			} else {
				Toast.makeText(this, getString(R.string.appstore_download_file_lost), Toast.LENGTH_LONG).show();
				downloadState = 0;
				showState();
			}
		}
	}

	@Override
	public void finish() {
		Intent result = new Intent();
		result.putExtra("position", position);
		result.putExtra("did", downloadId == 0 ? -1 : downloadId);
		result.putExtra("state", downloadState);
		setResult(RESULT_OK, result);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		unbindService(serviceConnection);
		getContentResolver().unregisterContentObserver(observer);
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
