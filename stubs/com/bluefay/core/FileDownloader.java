// Stand-in for the bluefay framework's file downloader (outside library, not served by any registry): the body of a GET.
package com.bluefay.core;

public class FileDownloader {
	/** The file at url, null on failure. */
	public static byte[] download(String url) {
		return Http.fetchBytes(url);
	}
}
