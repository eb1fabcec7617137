package com.galnovik.news.entity;

/**
 * A news channel as the channel table describes it.
 */
public final class NewsDetail {
	private String title;

	public NewsDetail(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
