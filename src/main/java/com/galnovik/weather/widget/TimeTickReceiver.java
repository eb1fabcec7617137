/*
 * A broadcast receiver that redraws the widget's clock digits for each intent it gets; the widget
 * registers it for minute ticks, time changes and time zone changes.
 */
package com.galnovik.weather.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TimeTickReceiver
  extends BroadcastReceiver
{
  	TimeTickReceiver(WeatherLauncherWidget widget) {
  		owner = widget;
  	}
  	
  	final WeatherLauncherWidget owner;
  	
  @Override
  public final void onReceive(Context context, Intent intent)
  {
	  owner.updateTime();
  }
}
