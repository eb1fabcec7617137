/*
 * Feeds the city management list with one row per WeatherData, in one of two modes chosen by
 * editMode, which starts true. In edit mode each row shows a delete area wired to a
 * CityDeleteListener, plus a current-or-other indicator. Outside edit mode each row shows a
 * checkbox whose state comes from checkedStates, a map from row position to Boolean. Every row
 * shows the city name, a low-to-high temperature and a condition icon from the first forecast, a
 * label for the stored current city and a location icon for the stored selected city. Mode and
 * list changes appear only once the host redraws the list.
 */
package com.galnovik.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.weather.LayoutRes;
import com.galnovik.weather.StringRes;
import com.galnovik.weather.WeatherDrawables;
import com.galnovik.weather.WeatherIds;
import com.galnovik.weather.entity.DailyWeather;
import com.galnovik.weather.entity.WeatherData;
import com.galnovik.weather.storage.CityPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CityAdapter2 extends BaseAdapter{

	private LayoutInflater inflater;
	List cities;
	/**
	 * Keyed by Integer position; getView unboxes the value outside edit mode, so every position
	 * below getCount must have an entry then.
	 */
	public HashMap checkedStates;
	Boolean editMode = true;
	private List pendingList = new ArrayList();
	Context context;
	
	public CityAdapter2(Context context,List cities) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.cities = cities;
		this.checkedStates = new HashMap();
		// Seeds a false entry for each position present at construction; the count is read after
		// cities is set, since getCount depends on it.
		final int count = getCount();
		
		for(int i=0;i < count;i++){
			this.checkedStates.put(i, false);
		}
		
	}	
	
	public final HashMap getCheckedStates() {
		return checkedStates;
	}
	
	/**
	 * Replaces the list without touching checkedStates; if the new list is longer, call
	 * clearChecked or enterEditMode so the new positions get entries before rows render outside
	 * edit mode.
	 */
	public final void setCities(List cities){
		this.cities = cities;
	}
	
	public final void clearChecked(){
		// Builds a new map, so a map obtained earlier from getCheckedStates no longer sees later
		// changes.
		this.checkedStates = new HashMap();
		final int count = getCount();
		for(int i=0;i < count;i++){
			this.checkedStates.put(i, false);
		}
	}

	public final void exitEditMode(){
		this.editMode = false;
	}
	
	public final void enterEditMode(){
		this.editMode = true;
		// Overwrites each position in the existing map with false, so references taken earlier
		// from getCheckedStates see the reset; entries beyond the current count stay.
		final int count = getCount();
		
		for(int i=0;i < count;i++){
			this.checkedStates.put(i, false);
		}
	}
	
	public final boolean isEditMode(){
		return this.editMode;
	}

	@Override
	public final int getCount() {
		return cities.size();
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
		CityItemHolder cityItemHolder = null;
		if(convertView == null){
			cityItemHolder = new CityItemHolder();
			convertView = this.inflater.inflate(LayoutRes.cityManageItem, null);
			cityItemHolder.locationIcon =  (ImageView)convertView.findViewById(WeatherIds.itemLocationIcon);
			cityItemHolder.cityName = (TextView) convertView.findViewById(WeatherIds.itemCityName);
			cityItemHolder.currentLabel = (TextView) convertView.findViewById(WeatherIds.itemCurrentLabel);
			cityItemHolder.conditionIcon = (ImageView) convertView.findViewById(WeatherIds.itemConditionIcon);
			cityItemHolder.temperatureText = (TextView) convertView.findViewById(WeatherIds.itemTemperature);
			cityItemHolder.selectedIndicator = (ImageView) convertView.findViewById(WeatherIds.itemSelectedIndicator);
			cityItemHolder.contentLayout = (RelativeLayout) convertView.findViewById(WeatherIds.itemContent);
			cityItemHolder.leftLayout = (LinearLayout) convertView.findViewById(WeatherIds.itemLeftLayout);
			cityItemHolder.deleteLayout = (LinearLayout) convertView.findViewById(WeatherIds.itemDeleteLayout);
			cityItemHolder.checkBox = (CheckBox) convertView.findViewById(WeatherIds.itemCheckBox);
			
			convertView.setTag(cityItemHolder);
		}else{
			cityItemHolder = (CityItemHolder) convertView.getTag();
		}
		
		// A new listener per binding keeps the captured position in step with the row when a view
		// is recycled for another position.
		if(editMode){
			cityItemHolder.deleteLayout.setOnClickListener(new CityDeleteListener(this, position));
		}else{
			// The listener set in an earlier edit-mode binding stays attached; CityDeleteListener
			// checks editMode itself before acting.
			cityItemHolder.deleteLayout.setFocusable(false);
		}
		
		// Each visibility is set in both branches because a recycled view carries over whatever
		// the previous row left.
		if(editMode){
			cityItemHolder.checkBox.setVisibility(View.GONE);
			cityItemHolder.deleteLayout.setVisibility(View.VISIBLE);
			cityItemHolder.selectedIndicator.setVisibility(View.VISIBLE);
		}else{
			cityItemHolder.checkBox.setVisibility(View.VISIBLE);
			cityItemHolder.checkBox.setChecked(((Boolean)checkedStates.get(position)).booleanValue());
			cityItemHolder.deleteLayout.setVisibility(View.GONE);
			cityItemHolder.selectedIndicator.setVisibility(View.GONE);
		}
		// Defaults for the shared parts; the location icon and current label are changed below
		// depending on the stored cities.
		cityItemHolder.locationIcon.setVisibility(View.VISIBLE);
		cityItemHolder.cityName.setVisibility(View.VISIBLE);
		cityItemHolder.contentLayout.setVisibility(View.VISIBLE);
		cityItemHolder.currentLabel.setVisibility(View.GONE);
		WeatherData city = (WeatherData) cities.get(position);
		if(city.getForecasts() != null){			
			cityItemHolder.cityName.setText(((WeatherData)cities.get(position)).getCity());
			// A non-null forecast list is taken to hold at least one entry; entry 0 supplies
			// today's values.
			String hightemp = ((DailyWeather)city.getForecasts().get(0)).getHighTemp();
			String lowtemp = ((DailyWeather)city.getForecasts().get(0)).getLowTemp();
			// Both ends must be non-empty: for low "3" and high "12" the text is 3, unit,
			// separator, 12, unit; otherwise the placeholder and unit are shown.
			if(hightemp != null && !hightemp.equals("") && lowtemp != null && !lowtemp.equals("")){
				cityItemHolder.temperatureText.setText(lowtemp + context.getResources().getString(StringRes.temperatureUnit) + context.getResources().getString(StringRes.temperatureSeparator) + hightemp + context.getResources().getString(StringRes.temperatureUnit));
			}else{
				cityItemHolder.temperatureText.setText(context.getResources().getString(StringRes.temperaturePlaceholder) + context.getResources().getString(StringRes.temperatureUnit));
			}
			// Only types 1 to 6 set an icon; any other value leaves the background the recycled
			// view already had.
			switch (((DailyWeather)city.getForecasts().get(0)).getWeatherType()) {
			case 1:
				cityItemHolder.conditionIcon.setBackgroundResource(WeatherDrawables.smallIconType1);
				break;
			case 2:
				cityItemHolder.conditionIcon.setBackgroundResource(WeatherDrawables.smallIconType2);
				break;
			case 3:
				cityItemHolder.conditionIcon.setBackgroundResource(WeatherDrawables.smallIconType3);
				break;
			case 4:
				cityItemHolder.conditionIcon.setBackgroundResource(WeatherDrawables.smallIconType4);
				break;
			case 5:
				cityItemHolder.conditionIcon.setBackgroundResource(WeatherDrawables.smallIconType5);
				break;
			case 6:
				cityItemHolder.conditionIcon.setBackgroundResource(WeatherDrawables.smallIconType6);
				break;
			}					
			// The current city gets the current indicator in edit mode and the visible label;
			// other cities get the other indicator, and only in edit mode.
			if(city.getCityCode().equals(CityPreferences.getCurrentCity(context))){
				if(editMode){
					cityItemHolder.selectedIndicator.setBackgroundResource(WeatherDrawables.currentCityIndicator);
				}
				cityItemHolder.currentLabel.setVisibility(View.VISIBLE);
			}else{
				if(editMode){
					cityItemHolder.selectedIndicator.setVisibility(View.VISIBLE);
					cityItemHolder.selectedIndicator.setBackgroundResource(WeatherDrawables.otherCityIndicator);
				}
			}
			// The location icon, made visible above, is hidden for any city whose code differs
			// from the stored selected city.
			if(!city.getCityCode().equals(CityPreferences.getSelectedCity(context))){
				cityItemHolder.locationIcon.setVisibility(View.GONE);
			}
		}else{
			// Without forecasts the name is still shown, with the placeholder temperature and the
			// no-data icon; the indicator and location rules match the branch above.
			cityItemHolder.cityName.setText(((WeatherData)cities.get(position)).getCity());
			cityItemHolder.temperatureText.setText(context.getResources().getString(StringRes.temperaturePlaceholder) + context.getResources().getString(StringRes.temperatureUnit));
			cityItemHolder.conditionIcon.setBackgroundResource(WeatherDrawables.smallIconNoData);
			if(city.getCityCode().equals(CityPreferences.getCurrentCity(context))){
				if(editMode){
					cityItemHolder.selectedIndicator.setBackgroundResource(WeatherDrawables.currentCityIndicator);
				}
				cityItemHolder.currentLabel.setVisibility(View.VISIBLE);
			}else{
				if(editMode){
					cityItemHolder.selectedIndicator.setVisibility(View.VISIBLE);
					cityItemHolder.selectedIndicator.setBackgroundResource(WeatherDrawables.otherCityIndicator);
				}
			}
			if(!city.getCityCode().equals(CityPreferences.getSelectedCity(context))){
				cityItemHolder.locationIcon.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
