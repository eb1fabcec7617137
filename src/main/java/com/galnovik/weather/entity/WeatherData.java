/*
 * Weather for one city: identifying fields plus a list of DailyWeather forecasts. fillFromMaps
 * builds it from per-day maps keyed the way ForecastXmlHandler writes them, writeTo saves it to a
 * data stream, and readFrom restores it; WeatherStorage reads such a stream back from its cache
 * file. The stream holds city, Chinese name, code, temperature, publish date and the forecasts,
 * while note, extra, region and code stay in memory only.
 */
package com.galnovik.weather.entity;

import com.galnovik.weather.util.DataStreamHelper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class WeatherData {

    private String          note;

    private String          city;
    private String          chineseName;
    private String          temp;
    private String          pubDate;
    private String          extra;
    private String          region;
    private String          cityCode;
    /**
     * Holds DailyWeather objects: readFrom and fillFromMaps add them and writeTo casts them back.
     */
    List   forecasts;
    private int             code;

    public WeatherData() {
    }

    /**
     * A count of zero or less leaves forecasts untouched, so on a fresh object it stays null. A
     * stream written with no forecasts therefore reads back with null forecasts and empty temp and
     * pubDate strings.
     */
    public final WeatherData readFrom(DataInputStream in) throws IOException {
        city = DataStreamHelper.readNullableString(in);
        chineseName = DataStreamHelper.readNullableString(in);
        cityCode = DataStreamHelper.readNullableString(in);
        temp = DataStreamHelper.readNullableString(in);
        pubDate = DataStreamHelper.readNullableString(in);

        int count = in.readInt();
        if (count > 0) {
            forecasts = new ArrayList(count);
            for (int i = 0; i < count; i++) {
                DailyWeather data = new DailyWeather();
                data.readFrom(in);
                forecasts.add(data);
            }
        }
        return this;
    }

    public final String getCity() {
        return city;
    }

    public final String getPubDate() {
        return pubDate;
    }

    public final List getForecasts() {
        return forecasts;
    }

    public final int getCode() {
        return code;
    }

    public final String getExtra() {
        return extra;
    }

    public final String getCityCode() {
        return cityCode;
    }

    public final String getRegion() {
        return region;
    }

    /**
     * Field order must match readFrom. temp and pubDate are taken from the first forecast, falling
     * back to this object's own fields when the forecast does not carry them.
     */
    public final void writeTo(DataOutputStream out) throws IOException {
        DataStreamHelper.writeNullableString(out, city);
        DataStreamHelper.writeNullableString(out, chineseName);
        DataStreamHelper.writeNullableString(out, cityCode);

        // A non-null list must hold at least one entry, since get(0) is read before the count is
        // written.
        if (forecasts != null) {
            DailyWeather today = (DailyWeather) forecasts.get(0);
            DataStreamHelper.writeNullableString(out, today.getTemp() != null ? today.getTemp() : temp);
            DataStreamHelper.writeNullableString(out, today.getPubDate() != null ? today.getPubDate() : pubDate);
            int count = forecasts.size();
            out.writeInt(count);
            for (int i = 0; i < count; i++) {
                DailyWeather data = (DailyWeather) forecasts.get(i);
                data.writeTo(out);
            }
        } else {
            // Writes empty strings, not null, so readFrom gets back "" for temp and pubDate.
            DataStreamHelper.writeNullableString(out, "");
            DataStreamHelper.writeNullableString(out, "");
            out.writeInt(0);
        }
    }

    public final String getChineseName() {
        return chineseName;
    }

    public final String getTemp() {
        return temp;
    }

    public final String getNote() {
        return note;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public final void setRegion(String region) {
        this.region = region;
    }

    /**
     * Expects a non-empty list of maps keyed as ForecastXmlHandler writes them. city, temp and
     * pubdate come from the first map and are shared by every day, and each map must carry a text
     * value because contains is called on it.
     */
    @SuppressWarnings("unchecked")
	public final void fillFromMaps(ArrayList weather, String cityCode) {
        String cityLocal = (String) ((HashMap) weather.get(0)).get("city");
        this.city = cityLocal;
        String noteLocal = "";
        this.note = noteLocal;

        this.cityCode = cityCode;

        int count = weather.size();
        forecasts = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            if (this.city == null) {
                String code = this.cityCode;
            }

            DailyWeather data = new DailyWeather();

            String text = (String) ((HashMap) weather.get(i)).get("text");
            data.setCondition(text);

            // The first match wins, so order decides overlaps: "Mostly Sunny" gives 1 before Cloud
            // is checked, "Thundershowers" gives 3 because Showers is tested before Thunder, and
            // "Rain and Snow" gives 3. Text matching none of the words gives 6.
            int weatherType;
            if (text.contains("Fair") || text.contains("Sun") || text.contains("Clear")) {
                weatherType = 1;
            } else if (text.contains("Cloud")) {
                weatherType = 2;
            } else if (text.contains("Rain") || text.contains("Showers")) {
                weatherType = 3;
            } else if (text.contains("Thunder")) {
                weatherType = 4;
            } else if (text.contains("Snow")) {
                weatherType = 5;
            } else {
                weatherType = 6;
            }
            data.setWeatherType(weatherType);

            String low = (String) ((HashMap) weather.get(i)).get("low");
            data.setLowTemp(low);

            data.setTemp((String) ((HashMap) weather.get(0)).get("temp"));

            data.setPubDate((String) ((HashMap) weather.get(0)).get("pubdate"));

            String day = (String) ((HashMap) weather.get(i)).get("day");
            // The second entry is always labelled Tomorrow, replacing its own day value.
            if (i == 1) {
                day = "Tomorrow";
            }
            data.setDay(day);

            String high = (String) ((HashMap) weather.get(i)).get("high");
            data.setHighTemp(high);

            data.setConditionFlag("1");

            // Leaves no ForecastItem list, so writeTo stores a zero item count for each day.
            data.clearItems();

            forecasts.add(data);
        }
    }
}
