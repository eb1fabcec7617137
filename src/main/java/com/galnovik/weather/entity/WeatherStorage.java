/*
 * Reads cached weather from files named by city code inside a weather folder under the app's files
 * directory. loadWeatherData turns such a file into a WeatherData through its readFrom and deletes
 * the file if reading fails. getWeatherMap loads the current city's cache and flattens the first
 * forecast plus the top-level fields into a string map. hasCacheFile only checks for the file and
 * creates nothing.
 */
package com.galnovik.weather.entity;

import android.content.Context;

import com.galnovik.weather.storage.CityPreferences;
import com.galnovik.weather.util.LogUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public final class WeatherStorage {

    public static boolean hasCacheFile(Context context, String cityCode) {
        File dir = new File(context.getFilesDir(), "weather");
        File file = new File(dir, cityCode);
        return file.exists();
    }

    /**
     * Returns null when cityCode is null or empty, the directory cannot be created, no cache file
     * exists, or reading fails.
     */
    public static WeatherData loadWeatherData(Context context, String cityCode) {
        WeatherData result = null;

        if (cityCode != null && cityCode.length() != 0) {
            File dir = new File(context.getFilesDir(), "weather");
            // Creates the weather folder on first use, so a load can have that side effect even
            // when no file exists yet.
            if (dir.exists() || dir.mkdir()) {
                File file = new File(dir, cityCode);
                if (file.exists()) {
                    FileInputStream stream = null;
                    try {
                        stream = new FileInputStream(file);
                        DataInputStream input = new DataInputStream(stream);
                        result = new WeatherData();
                        result.readFrom(input);
                        // Closing the DataInputStream also closes the wrapped file stream.
                        input.close();
                        stream.close();
                    } catch (Exception e) {
                        LogUtil.error(e.getMessage());
                        result = null;
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException ignored) {
                            }
                        }
                        // A file that fails to parse is removed, so the next load returns null at
                        // once instead of failing again on the same data.
                        file.delete();
                    }
                }
            } else {
                LogUtil.error("failed to make new directory " + dir);
            }
        }

        return result;
    }

    /**
     * Returns null when there is no cache for the current city or it has no forecasts. Day,
     * condition, type, flag, time and high/low temperatures come from the first forecast. temp and
     * pubdate come from the top-level fields, which writeTo filled from that same forecast.
     */
    public static HashMap<String, String> getWeatherMap(Context context) {
        String cityCode = CityPreferences.getCurrentCity(context);
        WeatherData data = WeatherStorage.loadWeatherData(context, cityCode);
        if (data != null) {
            String city = data.getCity();

            String cityCodeLocal = data.getCityCode();
            String temp = data.getTemp();
            String pubdate = data.getPubDate();
            String chineseName = data.getChineseName();
            List forecasts = data.getForecasts();
            if (forecasts != null && forecasts.size() != 0) {
                DailyWeather daily = (DailyWeather) forecasts.get(0);
                String cityChineseName = chineseName;
                int forecastCount = forecasts.size();
                String conditon = daily.getCondition();
                int weatherType = daily.getWeatherType();
                String conditionFlag = daily.getConditionFlag();
                String day = daily.getDay();
                String lowTemp = daily.getLowTemp();
                String highTemp = daily.getHighTemp();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("city", city);
                map.put("chineseName", cityChineseName);
                map.put("cityCode", cityCodeLocal);
                map.put("condition", conditon);
                // Stored as a decimal string, e.g. type 3 becomes "3", since the map holds only
                // strings.
                map.put("weather_type", Integer.toString(weatherType));
                map.put("conditionFlag", conditionFlag);
                map.put("day", day);
                // getTime gives "" rather than null here.
                map.put("time", ((DailyWeather) data.getForecasts().get(0)).getTime());
                map.put("low_temp", lowTemp);
                map.put("temp", temp);
                map.put("pubdate", pubdate);
                map.put("high_temp", highTemp);
                return map;
            }
        }

        return null;
    }
}
