/*
 * SAX handler that turns each forecast element into a map of strings and appends it to a list
 * owned by the caller. The current condition's temperature and date and the location's city are
 * remembered as they pass and copied into every forecast map that follows. Those values therefore
 * reach a forecast only if their elements come before it. The keys are the ones
 * WeatherData.fillFromMaps reads.
 */
package com.galnovik.weather.util;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class ForecastXmlHandler extends DefaultHandler {

    private ArrayList forecasts       = null;
    private HashMap   currentForecast = null;
    private String    locationCity    = null;
    private String    conditionTemp	= null;
    private String    conditionDate	= null;

    @SuppressWarnings("unchecked")
    public ForecastXmlHandler(ArrayList forecasts) {
        this.forecasts = forecasts;
    }

    @Override
    public final void startElement(final String namespaceURI, final String localName,
            final String qName, final Attributes atts) {
        // Matching is on qName including the yweather prefix, so the feed must use exactly this
        // prefix.
        if (qName.equals("yweather:condition")) {
        	conditionTemp = atts.getValue("temp");
        	conditionDate = atts.getValue("date");
        }
        if (qName.equals("yweather:location")) {
            locationCity = atts.getValue("city");
        }
        if (qName.equals("yweather:forecast")) {
        	currentForecast = new HashMap();
        	// A missing attribute yields null from getValue and is stored as null.
        	currentForecast.put("day",atts.getValue("day"));
        	currentForecast.put("date",atts.getValue("date"));
        	currentForecast.put("low",atts.getValue("low"));
        	currentForecast.put("high",atts.getValue("high"));
            if(conditionTemp!=null)
            	currentForecast.put("temp",conditionTemp);
            if(locationCity!=null)
                currentForecast.put("city",locationCity);
            if(conditionDate!=null)
                currentForecast.put("pubdate",conditionDate);
        	currentForecast.put("text",atts.getValue("text"));
        	currentForecast.put("code",atts.getValue("code"));
            forecasts.add(currentForecast);
        }
    }
    @Override
    public final void characters(final char[] ch, final int start, final int length) {
    }

    @Override
    public final void endElement(final String namespaceURI, final String localName, final String qName) {
    }

    @Override
    public final void endDocument() {
    }

    @Override
    public final void startDocument() {
    }
}
