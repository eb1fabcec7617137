package com.galnovik.weather.net;

import com.galnovik.weather.entity.City;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Processing the reponding XML data
 */
public final class CitySearchHandler extends DefaultHandler {
    private List cities;
    private boolean resultOpen = false;
    private City currentCity;

    public CitySearchHandler(List cities) {
        this.cities = cities;
    }

    // Keep here empty currently
    @Override
    public final void characters(char[] ch, int start, int length) {

    }

    // Keep here empty currently
    @Override
    public final void endDocument() {

    }

    // Keep here empty currently
    @Override
    public final void endElement(String uri, String localName, String qName) {

    }

    // Keep here empty currently
    @Override
    public final void startDocument() {

    }

    /**
     * Each s element adds one City to the list. An m element whose n is "0" drops the list.
     */
    @Override
    public final void startElement(String uri, String localName, String qName,
            Attributes attributes) {
        // <m n="0"> drops the result list
        if (qName.equals("m")) {
            // An m element without an n attribute makes getValue return null, and this line
            // throws.
            if (attributes.getValue("n").equals("0")) {
                // Only this handler's reference is cleared; the list object held by the caller
                // keeps its contents.
                cities = null;
            }
        }

        if (qName.equals("s")) {
            /*
             * If s-tag found, then extract the WoeID, Name and State/Country
             * from the "k" and "d" attributes
             */

            String cityNameStr = attributes.getValue("k");

            String cityCodeStr = attributes.getValue("d");

            String pattern1 = "&woeid";
            // Example: for d = "x=1&woeid=123&lon=4&s=A, B", the index of "&woeid" plus 7 skips
            // "&woeid=", and the text up to "&lon" is "123". "&woeid=" must come before "&lon", or
            // substring throws.
            int startIndex = cityCodeStr.indexOf(pattern1);
            int endIndex = cityCodeStr.indexOf("&lon");
            int patternStart = startIndex + 7; // skips "&woeid="
            String currentCityCodeSub = cityCodeStr.substring(patternStart,
                    endIndex);

            String pattern2 = "=";
            // Takes the text after the last '=', then the text after the first comma. The example
            // yields " B" with its leading space. With no comma, indexOf gives -1, so the whole
            // text is kept.
            int endIndex2 = cityCodeStr.lastIndexOf(pattern2);
            String providenceAndCountry = cityCodeStr
                    .substring(endIndex2 + 1);
            int startIndex2 = providenceAndCountry.indexOf(",");
            String providenceNameOnly = providenceAndCountry
                    .substring(startIndex2 + 1);

            currentCity = new City(currentCityCodeSub, cityNameStr,
                    providenceNameOnly);
            cities.add(currentCity);
        }
    }
}
