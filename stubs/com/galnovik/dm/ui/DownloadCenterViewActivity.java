// Stand-in for the suite's download manager app's download center (not in the tree), opened by
// geak.intent.action.DOWNLOADS_MAIN and from the launcher's Tools folder: a plain list of the downloads of
// content://com.galnovik.dm.providers.downloads/all_downloads (title, bytes done of total, state), kept current.
package com.galnovik.dm.ui;

import android.app.DownloadManager;
import android.app.ListActivity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;

public class DownloadCenterViewActivity extends ListActivity {
	private static final Uri ALL_DOWNLOADS = Uri.parse("content://com.galnovik.dm.providers.downloads/all_downloads");

	private ArrayAdapter<String> rows;
	private final ContentObserver observer = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			load();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rows = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		setListAdapter(rows);
		getContentResolver().registerContentObserver(ALL_DOWNLOADS, true, observer);
		load();
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(observer);
		super.onDestroy();
	}

	private void load() {
		rows.clear();
		try (Cursor cursor = getContentResolver().query(ALL_DOWNLOADS, null, null, null, null)) {
			while (cursor.moveToNext()) {
				int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
				rows.add(cursor.getString(cursor.getColumnIndexOrThrow("title")) + "\n"
						+ cursor.getInt(cursor.getColumnIndexOrThrow("current_bytes")) + " of "
						+ cursor.getInt(cursor.getColumnIndexOrThrow("total_bytes")) + " bytes, "
						+ (status == DownloadManager.STATUS_RUNNING ? "downloading"
								: status == DownloadManager.STATUS_PAUSED ? "paused"
								: status == DownloadManager.STATUS_SUCCESSFUL ? "complete" : "failed"));
			}
		}
	}
}
