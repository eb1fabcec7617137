/*
 * Holds one banner's identifier, image URL and the hid of the app it points to. This class never
 * sets type or targetUrl, so unless other code assigns them, toString shows 0 and null.
 */
package com.galnovik.appstore.model;

public final class BannerInfo {
	String hid;
	String imgUrl;
	String appHid;
	int type;
	String targetUrl;
	public BannerInfo(String hid, String imgUrl, String appHid) {
		this.hid = hid;
		this.imgUrl = imgUrl;
		this.appHid = appHid;
	}
	public final String getImgUrl() {
		return imgUrl;
	}
	public final String getAppHid(){
		return appHid;
	}
	@Override
	public final String toString() {
		return "BannerInfo [hid=" + hid + ", imgUrl=" + imgUrl + ", appHid="
				+ appHid + ", type=" + type + ", targetUrl=" + targetUrl + "]";
	}
}
