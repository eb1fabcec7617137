// Stand-in for the Baidu location SDK (outside service, not served by any registry): inert, keeps the options it is given.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String addrType;
	boolean cacheDisabled;
	String serviceName;
	int priority;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void disableCache(boolean disabled) {
		this.cacheDisabled = disabled;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
