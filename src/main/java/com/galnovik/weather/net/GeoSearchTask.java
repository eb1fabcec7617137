/*
 * Looks up a place by city and region with a place-finder web query and returns the map that
 * CityXmlHandler fills from the XML reply. onPreExecute builds a namespace-aware SAX reader and
 * the handler holding the places map. doInBackground runs fetchPlaces with the values from setCity
 * and setRegion, and onPostExecute passes the map to the callback's a method with 1 and null. On a
 * non-200 status or any exception, the map is returned as it stands, empty or partly filled.
 */
package com.galnovik.weather.net;

import android.os.AsyncTask;

import com.bluefay.a.h;
import com.galnovik.weather.util.CityXmlHandler;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * For city searching: Asynchronously fetches the matching places
 */
public final class GeoSearchTask extends AsyncTask {
    /**
     * Created in onPreExecute and shared with the handler, which stores the parsed place data in
     * it; fetchPlaces returns this instance.
     */
    private HashMap places;
    SAXParserFactory parserFactory = null;
    SAXParser parser = null;
    XMLReader xmlReader = null;
    CityXmlHandler handler = null;
    private String region;
    private String city;
    private String url = "http://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20geo.places%20where%20text%3D''&diagnostics=true";
    private h callback;

    public GeoSearchTask(h callback) {
        this.callback = callback;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setRegion(String region) {
        this.region = region;
    }

    // Here the list will be processed

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchPlaces();
    }

    @Override
    protected final void onPostExecute(Object result) {
        HashMap object = (HashMap) result;

        if (callback != null) {
            callback.a(1, null, object);
        }
    }

    private HashMap fetchPlaces() {

        HttpClient httpclient = new DefaultHttpClient();
        try {

            // Query the place finder with "city,region"
            url = "http://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20geo.placefinder%20where%20text="
                    + "%22"
                    + URLEncoder.encode(String.valueOf(city), "UTF-8").replace("+", "%20")
                    + ","
                    + URLEncoder.encode(String.valueOf(region), "UTF-8").replace("+", "%20")
                    + "%22%20and%20gflags=%22R%22";

            // City and region are each UTF-8 URL-encoded with "+" turned into "%20", so "San Jose"
            // is sent as "San%20Jose"; String.valueOf turns a null city or region into the text
            // "null".
            HttpGet httpget = new HttpGet(url);
            HttpResponse response = httpclient.execute(httpget);

            // Returns the map prepared in onPreExecute, still empty.
            if (response.getStatusLine().getStatusCode() != 200) {
                return places;
            } else {
                InputStream contentInputStream = response.getEntity().getContent();

                // Parse the XML using the Handler.
                try {
                    xmlReader.setContentHandler(handler);
                    xmlReader.parse(new InputSource(new InputStreamReader(
                            contentInputStream)));
                } finally {
                    // Closes the reply stream even when parsing throws; the exception then reaches
                    // the outer catch.
                    contentInputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A new DefaultHttpClient is built per call, and its connections are shut down on
            // every exit.
            httpclient.getConnectionManager().shutdown();
        }
        return places;
    }

    @Override
    protected final void onPreExecute() {
        try {
            parserFactory = SAXParserFactory.newInstance();
            // CityXmlHandler matches on local names, which only a namespace-aware parser reports.
            parserFactory.setNamespaceAware(true);
            parser = parserFactory.newSAXParser();
            xmlReader = parser.getXMLReader();
            // Never resolve external entities of the downloaded XML
            xmlReader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            // Must exist before doInBackground, since both the handler and the returned result use
            // this map.
            places = new HashMap();
            handler = new CityXmlHandler(places);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
