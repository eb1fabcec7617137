package com.galnovik.appstore.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.galnovik.weather.viewpager.PagerListAdapter;

import java.util.ArrayList;

/**
 * Pages that are ready-made views, one a page.
 */
public class BannerPagerAdapter extends PagerListAdapter {
	private final ArrayList<View> views;

	public BannerPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object getItem(int position) {
		return views.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return views.get(position);
	}
}
