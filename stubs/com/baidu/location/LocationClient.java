// Stand-in for the Baidu location SDK (outside service, not served by any registry): reports nothing unless a run sets a
// position (setLocation, or -Dbaidu.location=lat,lon,city,district for a network fix); requestLocation then hands it to
// the registered listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static BDLocation location = fromProperty(System.getProperty("baidu.location"));

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private String key;
	private boolean started;

	public LocationClient(Context context) {
	}

	/** The position every client reports from now on; null reports nothing. */
	public static void setLocation(BDLocation position) {
		location = position;
	}

	private static BDLocation fromProperty(String value) {
		if (value == null || value.length() == 0)
			return null;
		String[] parts = value.split(",", -1);
		return new BDLocation(161, Double.parseDouble(parts[0]), Double.parseDouble(parts[1]),
				parts.length > 2 ? parts[2] : null, parts.length > 3 ? parts[3] : null);
	}

	public void setAK(String key) {
		this.key = key;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		final BDLocation position = location;
		if (!started || position == null)
			return 1;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// a client stopped before the fix arrives reports nothing
				if (started)
					for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
						listener.onReceiveLocation(position);
			}
		});
		return 0;
	}
}
