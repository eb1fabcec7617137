package com.galnovik.weather.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galnovik.weather.util.NetworkUtils;

/**
 * Reloads the weather when a network comes up, so data that went stale offline is refetched.
 */
final class ConnectivityReceiver
  extends BroadcastReceiver
{
  ConnectivityReceiver(WeatherLauncherWidget widget) {
	  owner = widget;
	}
  
  final WeatherLauncherWidget owner;
  
  @Override
  public final void onReceive(Context context, Intent intent)
  {
	  if (NetworkUtils.isNetworkAvailable(context)) {
		  owner.refreshWeather();
	  }
  }
}
