/*
 * Click handler for one row's delete area in CityAdapter2. In edit mode it stores that row's city
 * code as the current city, redraws the list so the indicators move, and sends a broadcast with a
 * fixed action.
 */
package com.galnovik.weather.adapter;

import android.content.Intent;
import android.view.View;

import com.galnovik.weather.entity.WeatherData;
import com.galnovik.weather.storage.CityPreferences;

final class CityDeleteListener implements View.OnClickListener{
	final CityAdapter2 owner;
	final int position;

	CityDeleteListener(CityAdapter2 owner,int position){
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public final void onClick(View v) {
		// Checked here because the listener stays attached after the adapter leaves edit mode.
		if(this.owner.editMode){
			WeatherData wd = (WeatherData) this.owner.cities.get(position);
			String cityCode=wd.getCityCode();
			wd.getCity();
			CityPreferences.setCurrentCity(owner.context, cityCode);
			CityPreferences.getCityNames(owner.context);
			CityPreferences.getCityNames(owner.context);
			
			owner.notifyDataSetChanged();
			Intent intent = new Intent("com.snda.launcher.intent.action.DATE_UPDATE");
			owner.context.sendBroadcast(intent);
		}
	}
}
