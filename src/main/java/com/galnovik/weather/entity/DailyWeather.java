/*
 * One day's forecast: temperatures, condition text, a numeric weather type, a day label and an
 * optional list of ForecastItem entries. writeTo and readFrom stream the persisted fields in a
 * fixed order through DataStreamHelper, and WeatherData nests a list of these objects inside its
 * own stream. temp, pubDate and time are not part of that stream; they exist only in memory. Two
 * static maps, filled by the constructor, turn a condition key into a drawable or string resource
 * id.
 */
package com.galnovik.weather.entity;

import com.galnovik.weather.StringRes;
import com.galnovik.weather.WeatherDrawables;
import com.galnovik.weather.util.DataStreamHelper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public final class DailyWeather {

    private int                      weatherType;
    private String                   temp;
    private String                   highTemp;
    private String                   lowTemp;
    private String                   condition;
    private String                   pubDate;
    private String                   time;
    private String                   day;
    private String                   conditionFlag;
    private ArrayList<ForecastItem> items;

    /**
     * Shared by all instances and empty until the first DailyWeather is constructed. Each
     * construction puts the same twelve keys again rather than adding new ones.
     */
    public static HashMap<String, Integer> conditionIcons  = new HashMap<String, Integer>();
    /**
     * Uses the same keys as conditionIcons, mapped to string resource ids instead of drawables.
     */
    public static HashMap<String, Integer> conditionBadges = new HashMap<String, Integer>();

    public DailyWeather() {
        conditionIcons.put("rain", WeatherDrawables.rain);
        conditionIcons.put("sunny", WeatherDrawables.sunny);
        conditionIcons.put("cloudy", WeatherDrawables.cloudy);
        conditionIcons.put("thunderstorm", WeatherDrawables.thunderstorm);
        conditionIcons.put("snow", WeatherDrawables.snow);
        conditionIcons.put("rain_and_snow", WeatherDrawables.rain_and_snow);
        conditionIcons.put("sleet", WeatherDrawables.sleet);
        conditionIcons.put("overcast", WeatherDrawables.overcast);
        conditionIcons.put("fog", WeatherDrawables.fog);
        conditionIcons.put("icy", WeatherDrawables.icy);
        conditionIcons.put("dust", WeatherDrawables.dust);
        conditionIcons.put("windy", WeatherDrawables.windy);

        conditionBadges.put("rain", StringRes.rain);
        conditionBadges.put("sunny", StringRes.sunny);
        conditionBadges.put("cloudy", StringRes.cloudy);
        conditionBadges.put("thunderstorm", StringRes.thunderstorm);
        conditionBadges.put("snow", StringRes.snow);
        conditionBadges.put("rain_and_snow", StringRes.rain_and_snow);
        conditionBadges.put("sleet", StringRes.sleet);
        conditionBadges.put("overcast", StringRes.overcast);
        conditionBadges.put("fog", StringRes.fog);
        conditionBadges.put("icy", StringRes.icy);
        conditionBadges.put("dust", StringRes.dust);
        conditionBadges.put("windy", StringRes.windy);
    }

    /**
     * Field order must match writeTo: high, low, condition, weather type, flag, day, then an item
     * count and that many items. A count of zero or less leaves items as it was, so on a fresh
     * instance an object written with null items reads back with null items.
     */
    public final DailyWeather readFrom(DataInputStream in) throws IOException {
        highTemp = DataStreamHelper.readNullableString(in);
        lowTemp = DataStreamHelper.readNullableString(in);
        condition = DataStreamHelper.readNullableString(in);
        weatherType = in.readInt();
        conditionFlag = DataStreamHelper.readNullableString(in);
        day = DataStreamHelper.readNullableString(in);

        int count = in.readInt();
        if (count > 0) {
            items = new ArrayList<ForecastItem>(count);
            for (int i = 0; i < count; i++) {
                ForecastItem item = new ForecastItem();
                item.readFrom(in);
                items.add(item);
            }
        }
        return this;
    }

    public final String getDay() {
        return day;
    }

    public final void setWeatherType(int weatherType) {
        this.weatherType = weatherType;
    }

    /**
     * A null item list is written as a count of 0, the same as an empty list, and readFrom then
     * creates no list.
     */
    public final void writeTo(DataOutputStream out) throws IOException {
        DataStreamHelper.writeNullableString(out, highTemp);
        DataStreamHelper.writeNullableString(out, lowTemp);
        DataStreamHelper.writeNullableString(out, condition);
        out.writeInt(weatherType);
        DataStreamHelper.writeNullableString(out, conditionFlag);
        DataStreamHelper.writeNullableString(out, day);
        if (items != null) {
            int count = items.size();
            out.writeInt(count);
            for (int i = 0; i < count; i++) {
                ((ForecastItem) items.get(i)).writeTo(out);
            }
        } else {
            out.writeInt(0);
        }
    }

    public final void setDay(String day) {
        this.day = day;
    }

    public final String getTime() {
        // Returns an empty string rather than null, so callers always get a non-null value.
        return time == null ? "" : time;
    }

    public final int getWeatherType() {
        return weatherType;
    }

    public final void setConditionFlag(String flag) {
        conditionFlag = flag;
    }

    public final String getConditionFlag() {
        return conditionFlag;
    }

    public final String getHighTemp() {
        return highTemp;
    }

    public final void setHighTemp(String temp) {
        highTemp = temp;
    }

    /**
     * With items null, writeTo writes a zero count.
     */
    public final void clearItems() {
        items = null;
    }

    public final void setLowTemp(String lowTemp) {
        this.lowTemp = lowTemp;
    }

    public final String getLowTemp() {
        return lowTemp;
    }

    public final void setCondition(String condition) {
        this.condition = condition;
    }

    public final String getCondition() {
        return condition;
    }

    /**
     * temp is kept in memory only; WeatherData.writeTo reads it from the first forecast to fill
     * its own temp field.
     */
    public final void setTemp(String temp) {
        this.temp = temp;
    }

    public final String getTemp() {
        return temp;
    }

    public final void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public final String getPubDate() {
        return pubDate;
    }
}
