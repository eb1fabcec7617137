/*
 * Holds the local wallpaper list and keeps it in step with removals and additions. loadAsync fills
 * the list once through ScanTask, which calls queryWallpapers and then loadFromDirectory; later
 * calls reuse the filled list. removeWallpapers deletes each entry both from the list and from its
 * provider row or file. addWallpaper adds a URI unless its id is already listed.
 */
package com.galnovik.wallpaper.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.AsyncTask;

import com.bluefay.common.FileUtils;
import com.bluefay.common.Log2;
import com.galnovik.wallpaper.model.WallpaperItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class WallpaperStore extends WallpaperListHolder {

	private static final String[] PROJECTION = new String[] { "w_id", "w_name", "w_uri", "w_size" };
	private static final Uri PROVIDER_URI = Uri.parse("content://com.snda.gk.wallpaper.provider.local");

	private ScanTask scanTask;

	public WallpaperStore(Context context) {
		super(context);
	}

	private int deleteByUri(Uri uri) {
		ContentResolver cr = context.getContentResolver();
		// Returns the number of deleted rows, or 0 when the provider throws a SQLException.
		try {
	        return cr.delete(uri, null, null);
        } catch (SQLException e) {
	        Log2.debug(e.getMessage());
        }
	    return 0;
	}

	/**
	 * Query wallpapers from a provider.
	 * @param uri provider uri to query
	 * @return the wallpapers, or null if the query failed
	 */
	List queryWallpapers(Uri uri) {
		Cursor cur = null;
		ContentResolver cr = context.getContentResolver();
		try {
	        cur = cr.query(uri, PROJECTION, null, null, null);
        } catch (SQLException e) {
	        Log2.debug(e.getMessage());
        }
		Log2.debug("cursor:" + cur);
		if (cur != null) {
			List list = new ArrayList();
			// Columns are read by position, in PROJECTION order: id, name, uri, size.
			while (cur.moveToNext()) {
				WallpaperItem item = new WallpaperItem();
				item.id = cur.getString(0);
				item.name = cur.getString(1);
				item.uri = cur.getString(2);
				item.size = cur.getLong(3);
				
				item.sourceUrl = item.uri;
				item.sourceName = item.uri;
				// Each item records the authority of the provider it came from.
				item.path = uri.getAuthority();
				
				list.add(item);
			}
			cur.close();

			return list;
		} else {
			// Null when the query threw or returned no cursor; an empty cursor gives an empty list
			// instead.
			return null;
		}
	}

	/**
	 * scanning directory synchronously and adds its files.
	 */
	public final void loadFromDirectory(String path) {
		File directory = new File(path);
		// A path that is not a directory adds nothing. Subdirectories are skipped, and files are
		// added without checking for duplicate ids.
		if (directory.isDirectory()) {
			File[] files = directory.listFiles();
			if (files == null)
				return;
			for (File file : files) {
				if (file.isFile()) {
					WallpaperItem item = new WallpaperItem();
					String name = FileUtils.getFileName(file.getAbsolutePath());
					int comma = name.indexOf(",");
					// Names are split at the first comma into an id and a URI-decoded name:
					// "12,Sea%20View" gives id 12 and name "Sea View". A leading comma (index 0)
					// counts as no separator, so the whole name is used for both.
					if (comma > 0) {
						item.id = name.substring(0, comma);
						item.name = Uri.decode(name.substring(comma + 1));
					} else {
						item.id = name;
						item.name = name;
					}
					
					item.uri = "file://" + file.getAbsolutePath();
					item.sourceUrl = item.uri;
					item.sourceName = item.uri;
					items.add(item);
				}
			}
		}
	}

	/**
	 * scaning directory asynchronously
	 * @param directory directory to scan
	 * @param callback callback will be called after scan completed
	 */
	public final void loadAsync(String directory, Runnable callback) {
		// A non-empty list counts as loaded, so the callback runs at once on the calling thread;
		// otherwise it runs on the main thread after the scan. A scan that finds nothing lets the
		// next call scan again.
		if (items.size() > 0) {
			// already loaded, just run callback
			callback.run();
		} else {
			scanTask = new ScanTask(this, callback);
			scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { directory });
		}
	}

	/**
     * Remove wallpapers from the list and from their provider or file.
	 * @param ids ids of the wallpapers to remove
	 */
    public final boolean removeWallpapers(String[] ids) {
    	boolean success = true;
	    for (String id : ids) {
	    	// Stops at the first id whose removal fails; for an empty array the result is true.
	    	if (!success)
	    	    break;
	    	
	    	// An id not found in the list keeps this false, which ends the loop.
	    	success = false;
	    	
	    	int pos = -1;
	    	for (int i = 0, j = items.size(); i < j; i++) {
	    		WallpaperItem p = (WallpaperItem) items.get(i);
	    		if (p.id.equals(id)) {
	    			pos = i;
	    			break;
	    		}
	    	}

			// Remove from list 
	    	if (pos != -1) {
	    		// The item leaves the list before deletion is attempted, so it stays removed even
	    		// if the delete fails.
	    		WallpaperItem w = (WallpaperItem) items.remove(pos);
	    		String authority = w.getThumbPath();
	    		if (authority != null) {
	    			// Deletes the row named by the item's id under that authority.
	    			int count = deleteByUri(Uri.parse("content://" + authority + "/" + w.id));
	    			Log2.debug("count:%s", count);
	    			success = count > 0;
	    		} else if (w.uri != null && w.uri.startsWith("file://")) {
	    			// using file uri in format file://
	    			FileUtils.deleteFile(w.uri.substring(7));
	    			success = true;
	    		}
	    	}

	    }
	    return success;
    }
    
    /**
     * add a wallpaper into array
     * @param uri
     * @return true if added
     */
    public final boolean addWallpaper(String uri) {
    	WallpaperItem item = new WallpaperItem();
		String name = FileUtils.getFileName(uri);
		// Uses the same id and name split as loadFromDirectory.
		int comma = name.indexOf(",");
		if (comma > 0) {
			item.id = name.substring(0, comma);
			item.name = Uri.decode(name.substring(comma + 1));
		} else {
			item.id = name;
			item.name = name;
		}
		
		item.uri = uri;
		item.sourceUrl = item.uri;
		item.sourceName = item.uri;

		// Duplicate ids are refused and return false.
		if (!containsId(item.id)) {
			items.add(item);
			return true;
		} else {
			return false;
		}
    }

}
