/*
 * Handles the share button of SingleNewsActivity by taking the news item at the activity's current
 * position. It sends a share intent carrying the item's title and url to a component within the
 * same package. For the "cn" region the list is rebuilt from locally stored content rather than
 * taken from the activity. An empty list or a missing or empty title or url shows the share-failed
 * toast instead.
 */
package com.galnovik.news.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.bluefay.b.g;
import com.galnovik.news.NewsIds;
import com.galnovik.news.entity.BriefNews;
import com.galnovik.news.entity.NewsListLoader;
import com.galnovik.news.util.FileUtil;

import java.util.ArrayList;

final class ShareClickListener implements View.OnClickListener{
	final SingleNewsActivity activity;

	ShareClickListener(SingleNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		g.a("news" + " position:" + activity.position, new Object[0]);
		ArrayList newsList = activity.newsList;
		if(activity.region.equals("cn")){
			String content =FileUtil.readContent(activity);
			new NewsListLoader();
			// Stored content is decoded before parsing by newsSortId, and the result replaces the
			// activity's list, so position indexes the freshly parsed list.
			ArrayList jsonList =NewsListLoader.parseNewsList(FileUtil.decode(content),activity.newsSortId);
			newsList = jsonList;
		}
		if(newsList !=null && newsList.size() !=0){
			// Assumes activity.position lies inside the list; an index past the end throws
			// IndexOutOfBoundsException.
			BriefNews news = ((BriefNews) newsList.get(activity.position));
			// Title and url must both be non-null and non-empty. A null fails this outer check, an
			// empty string fails the inner one, and both paths show the same toast.
			if (news.getTitle() != null && news.getUrl() != null) {
				if (!news.getTitle().equals("") && !news.getUrl().equals("")) {
					g.a("start to share", new Object[0]);
					Intent sendIntent = new Intent("geak.intent.action.SHARE");
					// Limiting the intent to this package means only a component of the app itself
					// can receive the share action.
					sendIntent.setPackage(activity.getPackageName());
					sendIntent.putExtra("content", news.getTitle() + " "
							+ news.getUrl());
					com.bluefay.a.g.a(activity, sendIntent);
				} else {
					Toast.makeText(activity, activity.getResources().getString(NewsIds.shareFailed),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				g.a("news title:" + news.getTitle() + ";news url:"
						+ news.getUrl());
				Toast.makeText(activity, activity.getResources().getString(NewsIds.shareFailed),
						Toast.LENGTH_SHORT).show();
			}
	}
	else {
		g.a("news list is null");
		Toast.makeText(activity, activity.getResources().getString(NewsIds.shareFailed),
			Toast.LENGTH_SHORT).show();
		}
}
}
