/*
 * A launcher widget that shows a digital clock and the current city's weather, opening the weather
 * screen or the desk clock on tap. createView must run first: it stores the context, binds views,
 * registers four broadcast receivers and draws the first clock and weather, and onDestory undoes
 * those registrations. refreshWeather shows any cached weather and fetches a new forecast for the
 * current city when the cache is missing or over an hour old, with results returning through
 * WeatherCallbackImpl. With no cache at all it also starts a location lookup, which runs through
 * LocationCallback and LookupCallback to save a city and request its forecast.
 */
package com.galnovik.weather.widget;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galnovik.os.widget.ILauncherWidget;
import com.galnovik.weather.LayoutRes;
import com.galnovik.weather.StringRes;
import com.galnovik.weather.WeatherDrawables;
import com.galnovik.weather.WeatherIds;
import com.galnovik.weather.activity.SndaWeatherActivity;
import com.galnovik.weather.entity.WeatherData;
import com.galnovik.weather.entity.WeatherStorage;
import com.galnovik.weather.net.ForecastCallback;
import com.galnovik.weather.net.ForecastTask;
import com.galnovik.weather.storage.CityPreferences;
import com.galnovik.weather.util.NetworkUtils;
import com.bluefay.b.g;

import java.util.HashMap;

public class WeatherLauncherWidget implements View.OnClickListener, ILauncherWidget,
ForecastCallback {

    /**
     * This is built during field initialisation, so it exists before createView. refreshWeather
     * registers it with each new LocationClient, and stopLocationClient unregisters it.
     */
    private LocationCallback locationListener = new LocationCallback(this);
    /**
     * Null until createView runs; updateTime, refreshWeather and the click handlers read it, and
     * the receivers and callbacks reach it through their owner field.
     */
    Context context;

    /**
     * Each receiver holds this widget; createView registers all four and onDestory unregisters
     * them, so the two calls must be paired.
     */
    private BroadcastReceiver dateReceiver = new DateUpdateReceiver(this);
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    private BroadcastReceiver screenReceiver = new ScreenReceiver(this);
    private BroadcastReceiver timeReceiver = new TimeTickReceiver(this);

    private View rootView;
	/**
	 * The four digit images draw HH:MM one digit each and are set by updateTime.
	 */
	private ImageView hourTensIcon;
	private ImageView hourOnesIcon;
	private ImageView minuteTensIcon;
	private ImageView minuteOnesIcon;
	private TextView ampmText;
	
	private TextView cityText;
	private ImageView locationIcon;
	private TextView temperatureText;
	private TextView messageText;
	private ImageView weatherIcon;
	
	private RelativeLayout weatherLayout;
	private RelativeLayout dataLayout;
	
	private View contentView;
	private View clockView;
    
    /**
     * Non-null only while a lookup started by refreshWeather is live; stopLocationClient clears
     * it.
     */
    private LocationClient locationClient;

    /**
     * Fills the static condition tables and creates the forecast callback; the field initialisers
     * have already built the receivers and location listener.
     */
    public WeatherLauncherWidget() {
        
		// A later construction puts the same keys again and overwrites them, so each table keeps
		// twelve entries.
		weatherIcons.put("rain",WeatherDrawables.RAIN);
		weatherIcons.put("sunny",WeatherDrawables.SUNNY);
		weatherIcons.put("cloudy",WeatherDrawables.CLOUDY);
		weatherIcons.put("thunderstorm",WeatherDrawables.THUNDERSTORM);
		weatherIcons.put("snow",WeatherDrawables.SNOW);
		weatherIcons.put("rain_and_snow",WeatherDrawables.RAIN_AND_SNOW);
		weatherIcons.put("sleet",WeatherDrawables.SLEET);
		weatherIcons.put("overcast",WeatherDrawables.OVERCAST);
		weatherIcons.put("fog",WeatherDrawables.FOG);
		weatherIcons.put("icy",WeatherDrawables.ICY);
		weatherIcons.put("dust",WeatherDrawables.DUST);
		weatherIcons.put("windy",WeatherDrawables.WINDY);
		
	
		weatherTexts.put("rain",StringRes.RAIN);
		weatherTexts.put("sunny",StringRes.SUNNY);
		weatherTexts.put("cloudy",StringRes.CLOUDY);
		weatherTexts.put("thunderstorm",StringRes.THUNDERSTORM);
		weatherTexts.put("snow",StringRes.SNOW);
		weatherTexts.put("rain_and_snow",StringRes.RAIN_AND_SNOW);
		weatherTexts.put("sleet",StringRes.SLEET);
		weatherTexts.put("overcast",StringRes.OVERCAST);
		weatherTexts.put("fog",StringRes.FOG);
		weatherTexts.put("icy",StringRes.ICY);
		weatherTexts.put("dust",StringRes.DUST);
		weatherTexts.put("windy",StringRes.WINDY);
		
        callback = new WeatherCallbackImpl(this);
    }
    
    /**
     * These maps are static, so every widget instance shares them; their keys are condition names.
     */
    public static HashMap weatherIcons = new HashMap();
	public static HashMap weatherTexts = new HashMap();

    /**
     * Redraws the clock from the current wall time, showing digit images looked up by name at run
     * time and an AM/PM label only in 12-hour mode. It needs the views and context bound by
     * createView.
     */
    final void updateTime() {
    	Time time = new Time();
		time.setToNow();
		int hour = time.hour;
		int minute = time.minute;
		String packageName = context.getPackageName();				
		boolean is24Format = DateFormat.is24HourFormat(context);
		// In 12-hour mode, 15:07 becomes 3 with PM, 12:30 stays 12 with PM, 0:05 becomes 12 with
		// AM, and 9:40 stays 9 with AM.
		if(!is24Format){
			if(hour > 12){//afternoon
				hour -= 12;
				ampmText.setText(context.getResources().
						getString(StringRes.PM));
			}else if(hour == 12 || hour == 0){//noon or midnight
				ampmText.setText(context.getResources().
						getString(hour == 12 ? StringRes.PM : StringRes.AM));
				hour = 12;
			}else{//morning
				ampmText.setText(context.getResources().
						getString(StringRes.AM));
			}
		}else{
			ampmText.setText("");
		}
		// Hour 3 gives tens 0 and ones 3, so drawables weather_widget_ic_time_0 and
		// weather_widget_ic_time_3 are shown; a leading zero is always drawn.
		int tens = hour / 10;
		int ones = hour % 10;
		hourTensIcon.setImageResource(context.getResources().getIdentifier("weather_widget_ic_time_"+tens, "drawable", packageName));
		hourOnesIcon.setImageResource(context.getResources().getIdentifier("weather_widget_ic_time_"+ones, "drawable", packageName));
		tens = minute / 10;
		minuteTensIcon.setImageResource(context.getResources().getIdentifier("weather_widget_ic_time_"+tens, "drawable", packageName));
		ones = minute % 10;
		minuteOnesIcon.setImageResource(context.getResources().getIdentifier("weather_widget_ic_time_"+ones, "drawable", packageName));
    }
    
	/**
	 * Any exception from startActivity is caught and logged, so a tap does not throw out of
	 * onClick.
	 */
	private void startActivitySafely(Intent intent) {
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			g.c("Activitycan'tstartException");
		}
	}
    
    /**
     * With a map, this puts the cached weather on screen and returns true. With null, it hides the
     * data views, shows the unknown icon and the message text, and returns false. Each field is
     * written only when its key is present, so a missing key leaves the earlier text in place.
     */
    boolean showWeather(HashMap map) {
    	boolean hasWeather = false;
		if (map == null) {
			hideContent();
			weatherIcon.setImageResource(WeatherDrawables.UNKNOWN);
			messageText.setVisibility(View.VISIBLE);
		} else {
			hasWeather = true;
			messageText.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			dataLayout.setVisibility(View.VISIBLE);
			//show the location icon only for the selected city
			if (map.get("cityCode") == null || !map.get("cityCode").equals(
						CityPreferences.getSelectedCity(context))) {
					locationIcon.setVisibility(View.GONE);
			} else {
					locationIcon.setVisibility(View.VISIBLE);
			}
			if(map.get("city")!=null)
			{
				cityText.setText(((CharSequence)map.get("city")));
			}
			// Both ends must be present; temperatures 3 and 10 read as 3U / 10U, where U is the
			// TEMPERATURE_UNIT string.
			if(map.get("low_temp")!=null&&map.get("high_temp")!=null){
				temperatureText.
					setText((String)map.get("low_temp")+
								context.getResources().getString(StringRes.TEMPERATURE_UNIT)+" "+
								"/"+" "+
								(String)map.get("high_temp")+
								context.getResources().getString(StringRes.TEMPERATURE_UNIT));
			}
			if (map.get("weather_type") != null) {
				// weather_type is stored as a string and parsed here. Codes outside 1 to 6 get the
				// unknown icon, and when the key is absent the icon keeps its previous image.
				switch (Integer.parseInt((String)(map.get("weather_type")))) {
					case 1:{
						weatherIcon.setImageResource(WeatherDrawables.SUNNY);
						break;
					}
					case 2:{
						weatherIcon.setImageResource(WeatherDrawables.CLOUDY);
						break;
					}
					case 3:{
						weatherIcon.setImageResource(WeatherDrawables.RAIN);
						break;
					}
					case 4:{
						weatherIcon.setImageResource(WeatherDrawables.THUNDERSTORM);
						break;
					}
					case 5:{
						weatherIcon.setImageResource(WeatherDrawables.SNOW);
						break;
					}
					case 6:{
						weatherIcon.setImageResource(WeatherDrawables.WINDY);
						break;
					}
					default:{
						weatherIcon.setImageResource(WeatherDrawables.UNKNOWN);
						break;
					}
				}
			}
		}
		return hasWeather;
	}

    /**
     * Decides from the cache and the last update time whether the data is out of date, shows what
     * it can, and requests a forecast when it is out of date. It is called from createView, the
     * date and screen receivers, and a forecast result of 0.
     */
    final void refreshWeather() {
		HashMap map;
		boolean outOfDate = false;
		map = WeatherStorage.getWeatherMap(context);
		// Data is out of date when there is no cached map, the map lacks a cityCode, or the last
		// update is over an hour old; for example, an update at 10:00 is out of date by 11:01.
		if (null == map) {
			outOfDate = true;
		} else if (null == (String) map.get("cityCode")) {
			outOfDate = true;
		} else {
			long lastUpdateTime = CityPreferences
			.getLastUpdateTime(context);
			// data older than one hour is out of date
			outOfDate = System.currentTimeMillis() - lastUpdateTime > 3600000L;
		}
		
		// Only a missing map leads to the empty view and the location lookup; a map that is stale
		// or lacks a cityCode is still shown below while a new forecast is fetched.
		if (outOfDate && map == null) {
			hideContent();
			weatherIcon.setImageResource(WeatherDrawables.UNKNOWN);
			messageText.setVisibility(View.VISIBLE);

			// When cities are saved, the message shows the first saved city name in place of its
			// default text.
			if (CityPreferences.getCityNames(context) != null
					&& CityPreferences.getCityNames(context).size() != 0) {
				messageText.setText(""
						+ CityPreferences.getCityNames(context)
								.get(0));
			}
			// The lookup runs only when a network is available, and any earlier client is stopped
			// first so only one client reports to locationListener.
			if (NetworkUtils.isNetworkAvailable(context)) {
				stopLocationClient();
				locationClient = new LocationClient(context);
				locationClient.setAK("YOUR_BAIDU_LBS_KEY");
				locationClient.registerLocationListener(locationListener);
				LocationClientOption option = new LocationClientOption();
				option.setOpenGps(true);
				option.setAddrType("all");
				option.disableCache(false);
				option.setServiceName("com.baidu.location.service_v2.2");// 调用百度定位服务
				option.setPriority(2);// 设置网络优先
				locationClient.setLocOption(option);
				locationClient.start();
				// requestLocation is issued only if start left the client running.
				if (locationClient != null && locationClient.isStarted()) {
					g.a("start to location");
					locationClient.requestLocation();
				}
			}
		} else {
			showWeather(map);
		}

		// This runs apart from the branch above; if no current city is saved yet, nothing is
		// fetched here and the location path supplies one.
		if (outOfDate) {
			String currentCity = CityPreferences.getCurrentCity(context);
			if (currentCity != null && !currentCity.equals("")) {
				// The result goes to WeatherCallbackImpl, which shows the cache only if the
				// result's city code still equals the current city.
				ForecastTask task = new ForecastTask(context, callback);
				task.setWoeid(currentCity);
				task.execute();
			}
		}
	}
    
	/**
	 * Does nothing when no client exists, so it can run both before a new lookup and on destroy.
	 */
	private void stopLocationClient() {
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
			locationClient = null;
		}
	}

	/**
	 * Hides the data area; showWeather makes both views visible again when a map is given.
	 */
	private void hideContent() {
		contentView.setVisibility(View.GONE);
		dataLayout.setVisibility(View.GONE);
	}
    
    /**
     * Set in the constructor to a WeatherCallbackImpl; forecast tasks started here and in
     * LookupCallback report to it rather than to this widget.
     */
    ForecastCallback callback;
	
	/**
	 * NEW_TASK is needed because the context given to createView need not be an Activity.
	 */
	private void openWeatherActivity() {
		Intent intent = new Intent(context, SndaWeatherActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivitySafely(intent);
		} catch (ActivityNotFoundException e) {
			g.c("ActivityNotFoundException");
			e.printStackTrace();
		}
	}
    
	/**
	 * Refreshes from the cache only when the result code is 0; other codes are ignored.
	 */
	@Override
	public final void onForecastResult(WeatherData weatherData, int result) {
		switch (result) {
			case 0:
				refreshWeather();
				break;
			default:
				break;
		}
	}

	/**
	 * This must run before any method that touches the views: it stores the context, binds views
	 * by id, and wires up clicks and receivers before drawing the clock and weather. The view it
	 * returns is inflated without a parent.
	 */
	@Override
	public View createView(Context context) {
		// It is stored first because updateTime and refreshWeather, called at the end of this
		// method, read it.
		this.context = context;
        
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(LayoutRes.WEATHER_WIDGET, null, false);
		
		hourTensIcon = (ImageView) rootView.findViewById(WeatherIds.TIME_HOUR_TENS);
		hourOnesIcon = (ImageView) rootView.findViewById(WeatherIds.TIME_HOUR_ONES);
		minuteTensIcon = (ImageView) rootView.findViewById(WeatherIds.TIME_MINUTE_TENS);
		minuteOnesIcon = (ImageView) rootView.findViewById(WeatherIds.TIME_MINUTE_ONES);
		ampmText = (TextView) rootView.findViewById(WeatherIds.AMPM_TEXT);
		
		locationIcon = (ImageView) rootView.findViewById(WeatherIds.LOCATION_ICON);
		cityText = (TextView) rootView.findViewById(WeatherIds.CITY_TEXT);
		temperatureText = (TextView) rootView.findViewById(WeatherIds.TEMPERATURE_TEXT);
		messageText = (TextView) rootView.findViewById(WeatherIds.MESSAGE_TEXT);
		weatherIcon = (ImageView) rootView.findViewById(WeatherIds.WEATHER_ICON);
		
		weatherLayout = (RelativeLayout) rootView.findViewById(WeatherIds.WEATHER_LAYOUT);
		weatherLayout.setOnClickListener(this);
		dataLayout = (RelativeLayout) rootView.findViewById(WeatherIds.DATA_LAYOUT);
		
		temperatureText.setOnClickListener(this);
		messageText.setOnClickListener(this);
		contentView = rootView.findViewById(WeatherIds.CONTENT_VIEW);
		contentView.setOnClickListener(this);
		clockView = rootView.findViewById(WeatherIds.CLOCK_VIEW);
		clockView.setOnClickListener(this);
        
		// Ticks, time changes and time zone changes all reach updateTime through TimeTickReceiver.
		IntentFilter timeFilter = new IntentFilter();
		timeFilter.addAction(Intent.ACTION_TIME_TICK);
		timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
		timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);		
		this.context.registerReceiver(timeReceiver, timeFilter);
		
		IntentFilter screenOffFilter = new IntentFilter();
		screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenOffFilter.addAction(Intent.ACTION_SCREEN_ON);
		// ScreenReceiver refreshes the weather on screen-on and does nothing on screen-off.
		this.context.registerReceiver(screenReceiver, screenOffFilter);
		
		IntentFilter connectionFilter = new IntentFilter();
		connectionFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.context.registerReceiver(connectivityReceiver, connectionFilter);
		
		IntentFilter dateFilter = new IntentFilter();
		dateFilter.addAction("com.snda.launcher.intent.action.DATE_UPDATE");
		// Broadcasts of this custom action trigger refreshWeather through DateUpdateReceiver.
		this.context.registerReceiver(dateReceiver,dateFilter);
		
		// Draws the clock at once instead of waiting up to a minute for the first tick.
		this.updateTime();
		refreshWeather();
        
		return rootView;
	}

	@Override
	public int getFlippingDirection() {
		return 0;
	}

	@Override
	public Rect getFlippingRect() {
		return null;
	}

	@Override
	public void onClick(View v) {
		//weather views open the weather activity, the clock opens the desk clock
		if(v==weatherLayout||v==temperatureText){
			openWeatherActivity();
		}else if(v==clockView){
			// getLaunchIntentForPackage returns null when that package is not installed, and then
			// the tap does nothing.
			PackageManager manager = context.getPackageManager();
			Intent alarm = manager.getLaunchIntentForPackage("com.android.deskclock");
			if(alarm != null){
				startActivitySafely(alarm);
			}
		}else if(v==contentView||v==messageText){
			openWeatherActivity();
		}
	}

	/**
	 * Undoes createView's registrations; unregisterReceiver throws IllegalArgumentException for a
	 * receiver that is not registered, so this must follow exactly one createView.
	 */
	@Override
	public void onDestory() {
		g.a("weather widget destroy");
		context.unregisterReceiver(timeReceiver);
		context.unregisterReceiver(screenReceiver);
		context.unregisterReceiver(connectivityReceiver);
		context.unregisterReceiver(dateReceiver);
		stopLocationClient();
	}

}
