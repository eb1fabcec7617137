// Stand-in for the Baidu location SDK (outside service, not served by any registry): one position as a run gives it.
package com.baidu.location;

public class BDLocation {
	private final int locType;
	private final double latitude;
	private final double longitude;
	private final String city;
	private final String district;

	/** locType as the SDK reports it: 61 GPS fix, 161 network fix, 68 offline result after a network failure. */
	public BDLocation(int locType, double latitude, double longitude, String city, String district) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.district = district;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
