/*
 * Feeds a list view with one row per City, showing its name and alias. Each row is inflated once,
 * and its two text views are cached in a holder kept as the row's tag, so a recycled row only
 * needs its text reset.
 */
package com.galnovik.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovik.weather.LayoutRes;
import com.galnovik.weather.WeatherIds;
import com.galnovik.weather.entity.City;

import java.util.List;

public final class CityAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Raw list; getView casts each element to City, so every entry must be one.
	 */
	private List cities;
	
	public CityAdapter(Context context,List cities) {
		this.context = context;
		this.cities = cities;
		this.inflater = LayoutInflater.from(context);
	}	
	@Override
	public final int getCount() {
		return this.cities.size();
	}

	@Override
	public final Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder cityHolder = null;
		if(convertView == null){
			cityHolder = new CityViewHolder();
			convertView = this.inflater.inflate(LayoutRes.cityListItem, null);
			cityHolder.nameText = (TextView) convertView.findViewById(WeatherIds.cityListName);
			cityHolder.aliasText = (TextView) convertView.findViewById(WeatherIds.cityListAlias);
			
			// Reused rows read the holder back from this tag instead of searching the view tree
			// again.
			convertView.setTag(cityHolder);
		}else{
			cityHolder = (CityViewHolder) convertView.getTag();
		}
		cityHolder.nameText.setText(((City)cities.get(position)).getCityName());
		cityHolder.aliasText.setText(((City)cities.get(position)).getAlias());
		return convertView;
	}

}
