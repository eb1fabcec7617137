package com.galnovik.weather.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bluefay.b.g;

/**
 * Refreshes the weather when the screen is turned on.
 */
final class ScreenReceiver
  extends BroadcastReceiver
{
	ScreenReceiver(WeatherLauncherWidget widget) {
		owner = widget;
	}
	
	final WeatherLauncherWidget owner;
	
  @Override
  public final void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    g.a("onReceive called with : " + action);
    // Only SCREEN_ON triggers a reload, so stale data is refetched when the user looks again.
    // SCREEN_OFF is received but ignored.
    if (action.equals("android.intent.action.SCREEN_ON")) {
    	  owner.refreshWeather();
    } else if (action.equals("android.intent.action.SCREEN_OFF")) {
      // nothing to do when the screen turns off
    }
  }
}
