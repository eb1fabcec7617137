/*
 * Holds one app listing's catalog details together with its download progress. The first
 * constructor fills the catalog fields and parses score. A non-numeric score throws
 * NumberFormatException, and null throws NullPointerException. The second constructor sets only
 * the package name and download fields, leaving the other strings null and score 0. Download state
 * and byte counts change through setters, and toString prints every field.
 */
package com.galnovik.appstore.model;

public final class AppInfo {
	String title;// 应用名
	String version;// 版本号
	String slogan;// 说明
	String iconUrl;// icon路径
	String author;// 作者
	String locUrl;// 下载地址
	String packageName;// 包名
	String dlTimes;// 下载次数
	String hid;
	float score;// 得分
	// ---------------下载相关
	float downloadId;
	/**
	 * Stored and returned as given; this class assigns its values no meaning.
	 */
	int downloadState;
	/**
	 * setProgress updates both counts together, while resetCurrentByte clears only currentByte and
	 * keeps the old total.
	 */
	int currentByte;
	int totalByte;

	public AppInfo(String title, String version, String slogan, String iconurl,
			String author, String locUrl, String packageName, String dlTimes,
			String score, String hid) {
		this.title = title;
		this.version = version;
		this.slogan = slogan;
		this.iconUrl = iconurl;
		this.author = author;
		this.locUrl = locUrl;
		this.packageName = packageName;
		this.dlTimes = dlTimes;
		this.hid = hid;
		// Parsed once here; for example "4.5" becomes 4.5f.
		this.score = Float.valueOf(score);
	}
	
	/**
	 * Used for download tracking only; title, iconUrl and the other listing strings stay null.
	 */
	public AppInfo(String packageName,float downloadId, int downloadState, int currentByte,
			int totalByte) {
		this.packageName = packageName;
		this.downloadId = downloadId;
		this.downloadState = downloadState;
		this.currentByte = currentByte;
		this.totalByte = totalByte;
	}
    public final int getCurrentByte() {
        return currentByte;
    }
    public final void setDownloadId(float downloadId){
    	this.downloadId = downloadId;
    }
    public final void setTotalByte(int totalByte){
    	this.totalByte = totalByte;
    }

    public final void setProgress(int currentByte, int totalByte) {
        this.currentByte = currentByte;
        this.totalByte = totalByte;
    }
    /**
     * totalByte is left unchanged, so a later ratio reads 0 of the previous total.
     */
    public final void resetCurrentByte(){
    	this.currentByte = 0;
    }

    public final void setDownloadState(int state) {
        downloadState = state;
    }
    public final int getTotalByte() {
        return totalByte;
    }

	public final float getDownloadId() {
		return downloadId;
	}

	public final int getDownloadState() {
		return downloadState;
	}

	public final String getHid() {
		return hid;
	}

	public final String getTitle() {
		return title;
	}

	public final String getIconUrl() {
		return iconUrl;
	}

	public final String getAuthor() {
		return author;
	}

	public final String getLocUrl() {
		return locUrl;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final float getScore() {
		return score;
	}

	@Override
	public final String toString() {
		return "AppInfo [title=" + title + ", version=" + version
				+ ", slogan=" + slogan + ", iconurl=" + iconUrl + ", author="
				+ author + ", locUrl=" + locUrl + ", packageName="
				+ packageName + ", dlTimes=" + dlTimes + ", hid=" + hid
				+ ", score=" + score + ", downloadId=" + downloadId
				+ ", downloadState=" + downloadState + ", currentByte="
				+ currentByte + ", totalByte=" + totalByte + "]";
	}

}
