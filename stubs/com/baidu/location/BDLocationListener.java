// Stand-in for the Baidu location SDK (outside service, not served by any registry): receives the position a run gave LocationClient.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
