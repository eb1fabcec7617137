/*
 * Runs a location-suggestion lookup for a keyword in the background and hands the resulting list
 * of City objects to callback. onPreExecute builds a SAX reader and a CitySearchHandler that holds
 * the same list as this task. doInBackground calls fetchCities, which sends the URL-encoded
 * keyword as an HTTP GET and streams the XML reply through that handler, which fills the list.
 * onPostExecute passes the list to the callback's a method with 1 and null. setKeyword has to be
 * called before execute for the keyword to be sent.
 */
package com.galnovik.weather.net;

import android.os.AsyncTask;

import com.bluefay.a.h;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * For city searching: Asynchronously fetches the matching city list
 */
public final class CitySearchTask extends AsyncTask {
    /**
     * Built in onPreExecute on the UI thread and used in doInBackground; AsyncTask runs these two
     * steps in that order.
     */
    private SAXParserFactory parserFactory = null;
    private SAXParser parser = null;
    private XMLReader xmlReader = null;
    private CitySearchHandler handler = null;

    private String query;

    /**
     * Shared with the handler, which appends to it during parsing; fetchCities returns this same
     * instance.
     */
    private List cities = null;
    private String keyword = "";

    private h callback;

    /**
     * The URL-encoded keyword is appended to the end of this URL.
     */
    private String searchUrl = "http://sugg.us.search.yahoo.net/gossip-gl-location/?appid=weather&output=xml&command=";

    public CitySearchTask(h callback) {
        this.callback = callback;
    }

    public final void setKeyword(String key) {
        keyword = key;
    }

    /**
     * Returns null on a non-200 status or on an IOException during the request or parse. Otherwise
     * it returns the shared list, including after a SAX or other exception, when the list holds
     * whatever was parsed before the failure.
     */
    private List fetchCities() {
        List result = null;
        try {
            // Here the searchstring are gathered togather
            query = keyword;

            if (query != null) {
                // Encoded as UTF-8 form data, so "San Jose" is sent as "San+Jose"; a null keyword
                // leaves the command parameter empty.
                searchUrl += URLEncoder.encode(query, "UTF-8");
            }
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // http scheme
            schemeRegistry
                    .register(new Scheme("http", PlainSocketFactory
                            .getSocketFactory(), 80));
            // https scheme
            schemeRegistry.register(new Scheme("https", SSLSocketFactory
                    .getSocketFactory(), 443));
            BasicHttpParams params = new BasicHttpParams();

            // Connect and read timeouts are 30 seconds each; redirects are not followed, so a 3xx
            // reply takes the non-200 path.
            HttpConnectionParams.setStaleCheckingEnabled(params, false);
            HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
            HttpConnectionParams.setSoTimeout(params, 30 * 1000);
            HttpConnectionParams.setSocketBufferSize(params, 8192);

            HttpClientParams.setRedirecting(params, false);

            ThreadSafeClientConnManager clientconnectionmanager = new ThreadSafeClientConnManager(
                    params, schemeRegistry);
            // Create an HTTP client.
            DefaultHttpClient httpClient = new DefaultHttpClient(
                    clientconnectionmanager, params);

            // Create an HTTP GET object.
            HttpGet method = new HttpGet(searchUrl);
            HttpResponse response;
            try {
                // Execute the GET call and obtain the response.
                response = httpClient.execute(method);
                if (response.getStatusLine().getStatusCode() != 200) {
                    return result;
                }
                InputStream contentInputStream = response.getEntity().getContent();
                // Parse the XML using the Handler.
                xmlReader.setContentHandler(handler);
                // With no charset given, InputStreamReader decodes with the platform default
                // charset.
                xmlReader.parse(new InputSource(new InputStreamReader(contentInputStream)));
            } catch (IOException e) {
                // In case of any exception, release the connection.
                method.abort();
                // abort releases the connection before null is returned; the finally block still
                // runs.
                return result;
            } finally {
                // Runs on every exit, including both early returns, and shuts down the connection
                // manager built for this call.
                httpClient.getConnectionManager().shutdown();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        result = cities;
        return result;
    }

    @Override
    protected final void onPreExecute() {
        try {
            parserFactory = SAXParserFactory.newInstance();
            parser = parserFactory.newSAXParser();
            xmlReader = parser.getXMLReader();
            // Never resolve external entities of the downloaded XML
            xmlReader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // An empty reader makes any external DTD or entity reference read as no text.
                    return new InputSource(new StringReader(""));
                }
            });
            cities = new ArrayList();
            handler = new CitySearchHandler(cities);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Here the list will be processed
    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchCities();
    }

    // Following statements push the result into the list
    @Override
    protected final void onPostExecute(Object result) {
        // result may be null and is passed on unchanged.
        List object = (List) result;

        if (callback != null) {
            callback.a(1, null, object);
        }
    }
}
