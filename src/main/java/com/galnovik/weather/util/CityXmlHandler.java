/*
 * SAX handler that collects the text of woeid and city elements into a map owned by the caller,
 * under those same keys. startElement clears the old value, characters appends text while the
 * element is open, and endElement closes it, so when several such elements appear the last one's
 * text is kept.
 */
package com.galnovik.weather.util;

import android.util.Log;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class CityXmlHandler extends DefaultHandler {

    private boolean         inWoeid = false;
    private boolean         inCity  = false;
    private HashMap<String, String> result  = null;

    public CityXmlHandler(HashMap<String, String> result) {
        this.result = result;
    }

    @Override
    public final void startElement(final String namespaceURI, final String localName,
            final String qName, final Attributes atts) {
        // Removing first means the appending in characters starts from nothing for this element
        // instead of extending an earlier one.
        if ("woeid".equals(localName)) {
            inWoeid = true;
            result.remove("woeid");
        }

        if ("city".equals(localName)) {
            inCity = true;
            result.remove("city");
        }
    }

    @Override
    public final void characters(final char[] ch, final int start, final int length) {

        // SAX may split text across several characters() calls; each call appends to the stored
        // value for the key.
        if (inWoeid) {
            String st = new String(ch, start, length);
            String prev = result.get("woeid");
            // For example, chunks "123" and "45" leave "12345".
            result.put("woeid", prev == null ? st : prev + st);
            Log.e("st", "" + st);
        }

        if (inCity) {
            String st = new String(ch, start, length);
            String prev = result.get("city");
            result.put("city", prev == null ? st : prev + st);
        }
    }

    @Override
    public final void endElement(final String namespaceURI, final String localName, final String qName) {
        if ("woeid".equals(localName))
            inWoeid = false;

        if ("city".equals(localName))
            inCity = false;
    }

    @Override
    public final void endDocument() {
    }

    @Override
    public final void startDocument() {
    }
}
