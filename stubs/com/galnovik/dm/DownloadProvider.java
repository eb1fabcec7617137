// Stand-in for the suite's download manager app's providers (not in the tree): com.galnovik.provider.download.provider
// takes the commands download / stop / resume (update) and answers install/<id> with the file's path (getType);
// com.galnovik.dm.providers.downloads lists the downloads (all_downloads).
package com.galnovik.dm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;

public class DownloadProvider extends ContentProvider {
	@Override
	public boolean onCreate() {
		return true;
	}

	/** download {url, appName, pkgnm} gives the new download's id; stop and resume {id} give 1 when done. */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String command = uri.getLastPathSegment();
		if ("download".equals(command)) {
			Downloads.Download started = Downloads.get(Downloads.start(getContext(), values.getAsString("url"),
					values.getAsString("pkgnm"), values.getAsString("appName")));
			getContext().getContentResolver().notifyChange(Downloads.ALL_DOWNLOADS, null);
			return started.id;
		}
		Integer id = values.getAsInteger("id");
		if (id == null)
			return 0;
		boolean done = "stop".equals(command) ? Downloads.stop(id) : "resume".equals(command) && Downloads.resume(id);
		return done ? 1 : 0;
	}

	/** install/<id>: the path of the finished download, null when there is none. */
	@Override
	public String getType(Uri uri) {
		List<String> segments = uri.getPathSegments();
		if (segments.size() != 2 || !"install".equals(segments.get(0)))
			return null;
		try {
			Downloads.Download download = Downloads.get(Integer.parseInt(segments.get(1)));
			return download != null && download.status == Downloads.SUCCESSFUL ? download.file.getPath() : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** all_downloads: _id, pkgnm, title, status (DownloadManager's numbers), current_bytes, total_bytes. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "pkgnm", "title", "status", "current_bytes", "total_bytes"});
		for (Downloads.Download download : Downloads.list())
			cursor.addRow(new Object[] {download.id, download.packageName, download.title, download.status, download.current, download.total});
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
