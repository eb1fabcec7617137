/*
 * A broadcast receiver that asks its owning widget to refresh the weather for any intent it gets,
 * and holds no state besides that owner.
 */
package com.galnovik.weather.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DateUpdateReceiver
  extends BroadcastReceiver
{
  DateUpdateReceiver(WeatherLauncherWidget widget) {
	  owner = widget;
	}
  
  final WeatherLauncherWidget owner;
  
  @Override
  public final void onReceive(Context context, Intent intent)
  {
	  owner.refreshWeather();
  }
}
