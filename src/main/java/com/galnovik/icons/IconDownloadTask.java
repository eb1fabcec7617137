/*
 * Downloads one icon on a background thread, writes it into a directory and then reports a status
 * and the AppInfo to a Callback. execute must receive two strings, the target directory and the
 * file name, while the source address comes from the AppInfo. The status is 1 after writing, 10
 * when offline or when the body is empty, and 0 for a missing address or directory or for a target
 * outside the directory.
 */
package com.galnovik.icons;

import android.os.AsyncTask;

import com.bluefay.app.AppContext;
import com.bluefay.common.Callback;
import com.bluefay.common.NetworkUtils;
import com.bluefay.util.FileUtils;
import com.bluefay.util.HttpRequest;
import com.bluefay.util.Log2;

import java.io.File;
import java.io.IOException;

public final class IconDownloadTask extends AsyncTask {
	private Callback callback;
	private AppInfo info;

	public IconDownloadTask(Callback callback, AppInfo info) {
		this.callback = callback;
		this.info = info;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		int status;
		File iconfile;
		byte[] data;
		String iconDir = ((String[]) params)[0];
		String serverFilePath = this.info.url;
		if (null == serverFilePath || null == iconDir) {
			status = 0;
		} else if (!NetworkUtils.isConnected(AppContext.getContext())) {
			// 没有联网 返回10
			status = 10;
		} else {
			// 网络连接正常
			data = (new HttpRequest(serverFilePath)).get();
			if (null == data || data.length == 0) {
				// 数据失败
				status = 10;
			} else {
				// 获取下载目录下的文件
				iconfile = new File(iconDir, ((String[]) params)[1]);
				// Rejects file names that resolve outside the icon directory, such as ../x.png.
				if (!isInsideDir(new File(iconDir), iconfile)) {
					status = 0;
				} else {
					// 写入图标文件
					FileUtils.writeFile(iconfile.getAbsolutePath(), data);
					// 下载成功
					status = 1;
				}
			}
		}
		return Integer.valueOf(status);
	}

	/**
	 * Compares canonical paths: with dir /files/icons and file /files/icons/../x.png, base becomes
	 * /files/icons/ and the file resolves to /files/x.png, so the result is false. An IOException
	 * also gives false.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			// The trailing separator stops a sibling such as /files/icons2/a.png from matching the
			// prefix /files/icons.
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer status = (Integer) result;
		Log2.debug("onPostExecute", new Object[0]);
		if (null != this.callback) {
			this.callback.onResult(status, null, this.info);
		}
	}

}
