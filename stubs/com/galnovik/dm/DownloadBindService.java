// Stand-in for the suite's download manager app's service (not in the tree), bound with the action
// "com.galnovik.bind": reports the downloads with their byte counts through com.galnovik.aidl.DownloadService.
package com.galnovik.dm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galnovik.aidl.RemoteStub;
import com.galnovik.aidl.TransferData;

import java.util.ArrayList;
import java.util.List;

public class DownloadBindService extends Service {
	private final IBinder binder = new RemoteStub() {
		@Override
		public List<TransferData> getTransferList() {
			List<TransferData> list = new ArrayList<TransferData>();
			for (Downloads.Download download : Downloads.list())
				list.add(new TransferData(download.id, download.current, download.total));
			return list;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
