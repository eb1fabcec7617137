/*
 * Downloads the forecast feed for one woeid, parses it into a WeatherData, and stores it in a
 * per-city file. onPreExecute creates a SAX reader and a ForecastXmlHandler that fills the cities
 * list. doInBackground runs fetchForecast, which sends the request, parses the reply through that
 * handler, builds the WeatherData from the list and saves it; ForecastBaseTask.onPostExecute then
 * hands the result to the listener. On a non-200 status, a network or parse error, or a failure
 * while building, it returns a fresh WeatherData whose region is set to woeid and tries to save
 * that too. setWoeid must be called before execute.
 */
package com.galnovik.weather.net;

import android.content.Context;

import com.galnovik.weather.entity.WeatherData;
import com.galnovik.weather.util.ForecastXmlHandler;
import com.galnovik.weather.util.LogUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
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
 * Fetches and stores the weather information for one particular city
 */
public final class ForecastTask extends ForecastBaseTask {
    /**
     * Static, so saves from every ForecastTask instance are serialised, and no two of them write
     * the forecast directory at once.
     */
    private static byte[] LOCK = new byte[0];
    private String woeid;
    private Context context;
    WeatherData forecast;
    SAXParserFactory parserFactory = null;
    SAXParser parser = null;
    XMLReader xmlReader = null;
    ForecastXmlHandler handler = null;
    String requestUrl = null;
    /**
     * Filled by ForecastXmlHandler during parsing and read by buildForecast afterwards.
     */
    private ArrayList cities = null;

    public ForecastTask(Context context, ForecastCallback callback) {
        super(callback);
        this.context = context;
    }

    public final void setWoeid(String woeid) {
        this.woeid = woeid;
    }

    private WeatherData fetchForecast() {
        // woeid is concatenated without URL encoding; a null woeid becomes the text "null".
        requestUrl = "http://weather.yahooapis.com/forecastrss?w=" + woeid
                + "&u=c";

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // http scheme
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        // https scheme
        schemeRegistry.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));

        BasicHttpParams params = new BasicHttpParams();

        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        // Connect and read each give up after 5 seconds, much shorter than the 30 seconds
        // CitySearchTask allows.
        HttpConnectionParams.setConnectionTimeout(params, 5000);
        HttpConnectionParams.setSoTimeout(params, 5000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        ThreadSafeClientConnManager clientconnectionmanager = new ThreadSafeClientConnManager(
                params, schemeRegistry);
        // Create an HTTP client.
        DefaultHttpClient httpClient = new DefaultHttpClient(
                clientconnectionmanager, params);

        // Create an HTTP GET object.
        HttpGet httpGet = new HttpGet(requestUrl);

        HttpResponse response;

        try {

            // Execute the GET call and obtain the response.
            response = httpClient.execute(httpGet);

            // A non-200 reply still yields a result: a new WeatherData carrying woeid as its
            // region, which is saved and returned.
            if (response.getStatusLine().getStatusCode() != 200) {
                if (woeid != null && woeid != "") {
                    forecast = new WeatherData();
                } else {
                    forecast = new WeatherData();
                }
                forecast.setRegion(woeid);
                // saveForecast returns without writing when getNote is null, so whether this
                // placeholder reaches disk depends on WeatherData's defaults.
                saveForecast(forecast);
                return forecast;
            } else {

                InputStream contentInputStream = response.getEntity().getContent();

                // Parse the XML using the Handler.
                xmlReader.setContentHandler(handler);
                xmlReader.parse(new InputSource(new InputStreamReader(
                        contentInputStream)));

                try {
                    if (cities != null) {
                        if (woeid != null && woeid != "") {
                            // The handler's maps are turned into a WeatherData keyed by woeid; a
                            // null woeid is passed as "" instead.
                            forecast = buildForecast(cities, woeid);
                        } else {
                            forecast = buildForecast(cities, "");
                        }

                        forecast.setRegion(woeid);

                        forecast.getCity();

                        saveForecast(forecast);
                    } else {
                        if (woeid != null && woeid != "") {
                            forecast = new WeatherData();

                        } else {
                            forecast = new WeatherData();
                        }
                        forecast.setRegion(woeid);
                        saveForecast(forecast);
                    }

                } catch (Exception e) {
                    // Any exception while building or saving is replaced by a placeholder with
                    // just the region set.
                    if (woeid != null && woeid != "") {
                        forecast = new WeatherData();
                    } else {
                        forecast = new WeatherData();
                    }
                    forecast.setRegion(woeid);
                    saveForecast(forecast);
                    return forecast;
                }
            }

        } catch (Exception e) {

            // In case of any exception, release the connection.
            httpGet.abort();
            // Covers failures in execute, reading or parsing; the connection has already been
            // aborted when this placeholder is built.
            try {
                if (woeid != null && woeid != "") {
                    forecast = new WeatherData();
                } else {
                    forecast = new WeatherData();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            forecast.setRegion(woeid);
            saveForecast(forecast);
            return forecast;
        } finally {
            // Shuts down the connection manager built for this call on every exit, including the
            // early returns.
            clientconnectionmanager.shutdown();
        }
        return forecast;
    }

    private static WeatherData buildForecast(ArrayList maps, String cityCode) {
        WeatherData forecast = new WeatherData();
        forecast.fillFromMaps(maps, cityCode);
        return forecast;
    }

    /**
     * Writes the forecast to files/weather/<cityCode>, replacing any earlier file, under the
     * shared lock. Nothing is written when getNote is null, when the directory cannot be created,
     * or when cityCode resolves outside that directory.
     */
    private void saveForecast(WeatherData forecast) {
        synchronized (LOCK) {
            Context context = this.context;
            if (forecast.getNote() == null) {
                return;
            }
            String cityCode = forecast.getCityCode();
            File dir = new File(context.getFilesDir(), "weather");
            if (!dir.exists() && !dir.mkdir()) {
                LogUtil.error("failed to make new directory " + dir);
                return;
            }
            File file = new File(dir, cityCode);
            // cityCode comes from the parsed feed, so a value like "../prefs" would resolve to
            // files/prefs; the canonical-path check rejects it.
            if (!isInsideDirectory(dir, file)) {
                LogUtil.error("invalid forecast file name " + cityCode);
                return;
            }
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fileoutputstream = null;
            try {
                fileoutputstream = new FileOutputStream(file);
                DataOutputStream dataoutputstream = new DataOutputStream(
                        fileoutputstream);
                forecast.writeTo(dataoutputstream);
                dataoutputstream.close();
                fileoutputstream.close();
                dataoutputstream.flush();
                fileoutputstream.flush();
            } catch (Exception e) {
                LogUtil.error(e.getMessage());
            } finally {
                // Closes the stream when writeTo threw before the close calls in the try ran.
                if (fileoutputstream != null) {
                    try {
                        fileoutputstream.close();
                    } catch (IOException e) {
                        LogUtil.error(e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Compares canonical paths with a trailing separator. For dir .../weather, a file
     * .../weather2/x is rejected, and so is the directory itself, as with an empty cityCode. An
     * IOException also counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    // By default, this one operates on separate thread
    protected final Object doInBackground(Object[] arg0) {
        return fetchForecast();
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
                    return new InputSource(new StringReader(""));
                }
            });
            // The same list object is handed to the handler, which is what lets fetchForecast read
            // the parse results from cities.
            cities = new ArrayList();
            handler = new ForecastXmlHandler(cities);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
