package com.galnovik.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.galnovik.news.NewsLayoutIds;
import com.galnovik.news.NewsViewIds;
import com.galnovik.news.entity.BriefNews;
import com.galnovik.news.image.ImageLoader;

/**
 * The rows of the news list on the widget page: title, digest and picture.
 */
public final class BriefNewsAdapter extends BaseAdapter {
	private ArrayList newsList;
	private Context context;
	private ImageLoader imageLoader;

	public BriefNewsAdapter(ArrayList newsList, Context context) {
		this.newsList = newsList;
		this.context = context;
		imageLoader = new ImageLoader(context);
	}

	public final void setNewsList(ArrayList newsList) {
		this.newsList = newsList;
	}

	public final ArrayList getNewsList() {
		return newsList;
	}

	@Override
	public final int getCount() {
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public final Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		NewsItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(NewsLayoutIds.listItem, parent, false);
			holder = new NewsItemHolder();
			holder.title = (TextView) convertView.findViewById(NewsViewIds.itemTitle);
			holder.digest = (TextView) convertView.findViewById(NewsViewIds.itemDigest);
			holder.image = (ImageView) convertView.findViewById(NewsViewIds.itemImage);
			convertView.setTag(holder);
		} else {
			holder = (NewsItemHolder) convertView.getTag();
		}
		BriefNews news = (BriefNews) newsList.get(position);
		holder.title.setText(news.getTitle());
		holder.digest.setText(news.getDigest());
		String imgsrc = news.getImgsrc();
		// The loader finds the URL of a queued view in its tag.
		holder.image.setTag(imgsrc);
		if (TextUtils.isEmpty(imgsrc)) {
			holder.image.setVisibility(View.GONE);
			holder.image.setImageDrawable(null);
		} else {
			imageLoader.displayImage(imgsrc, holder.image);
		}
		return convertView;
	}
}
