/*
 * Coordinates app self-upgrade. A message asks for a version check, which is throttled to once a
 * day unless forced, builds a device-info JSON and runs VersionCheckTask, whose result reaches
 * UpdateCallback. Downloads go through the system DownloadManager with a single tracked id in
 * downloadId. checkDownload, reached from DownloadCompleteReceiver, and startDownload both resolve
 * that id through queryDownloadStatus and install the APK once the file is found. The receiver is
 * registered in the constructor and is released by unregisterReceiver.
 */
package com.galnovik.upgrade;

import android.app.AlarmManager;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bluefay.app.AppContext;
import com.bluefay.app.MessageHandler;
import com.bluefay.core.Log2;
import com.bluefay.util.AppUtils;
import com.bluefay.util.Callback;
import com.bluefay.util.NetworkUtils;
import com.galnovik.os.MessageSender;

import java.io.File;
import java.util.Locale;

import org.json.JSONObject;

public final class UpgradeManager extends MessageHandler {

    public static final Uri downloadsUri = Uri.parse("content://downloads/my_downloads");

    private DownloadManager downloadManager;
    /**
     * Id of the one tracked download, where 0 means none. It is reset to 0 after a failed or
     * vanished download so the next startDownload enqueues afresh, and DownloadCompleteReceiver
     * reads it to filter broadcasts.
     */
    long downloadId = 0;
    /**
     * Package-visible so UpdateCallback can store the check timestamp with it.
     */
    Context context;
    
    private BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);
    
    /**
     * Shared by every check path, including early exits in handleMessage that pass code 0 or 11
     * directly.
     */
    private Callback upgradeCallback = new UpdateCallback(this);

    public UpgradeManager(Context context) {
        this.context = context;
        downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered at construction, so the receiver stays live until unregisterReceiver is
        // called.
        this.context.registerReceiver(downloadReceiver, intentFilter);

        registerMessage(100003);
        registerMessage(100006);
        registerMessage(106001);
    }

    /**
     * Returns the local file path of a finished download, "failed", a state name
     * such as "pending", or an empty string when the download is not found.
     */
    private String queryDownloadStatus(long downloadId) {
        Log2.debug("queryDownloadStatus:" + downloadId);
        String status = "";
        DownloadManager.Query query = new DownloadManager.Query();
        // Filtering by id yields at most one row; a null or empty cursor leaves status as the
        // empty string.
        query.setFilterById(downloadId);
        Cursor cur = downloadManager.query(query);
        if (cur != null) {
            if (cur.moveToFirst()) {
                int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int downloadStatus = cur.getInt(columnIndex);
                columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_TITLE);
                String destination = cur.getString(columnIndex);
                switch (downloadStatus) {
                    case DownloadManager.STATUS_PENDING:
                        status = "pending";
                        Log2.debug("STATUS_PENDING");
                        break;
                    case DownloadManager.STATUS_PAUSED:
                        status = "paused";
                        Log2.debug("STATUS_PAUSED");
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        status = "running";
                        Log2.debug("STATUS_RUNNING");
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        Log2.debug("STATUS_SUCCESSFUL");
                        // The title doubles as the file name because startDownload sets it as both
                        // the title and the destination name. If that file has since been deleted,
                        // the result is failed.
                        File apk = new File(Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                                destination);
                        if (apk.exists()) {
                            status = apk.getAbsolutePath();
                        } else {
                            status = "failed";
                        }
                        break;
                    case DownloadManager.STATUS_FAILED:
                        Log2.debug("STATUS_FAILED");
                        status = "failed";
                        break;
                    default:
                        break;
                }
            }
            // Closed whether or not a row matched.
            cur.close();
        }
        return status;
    }

    /**
     * device info json object {mac, imei, android id, version, channel name, pkgname, model,
     * firmware, locale, network type}
     * 
     * @return device_info as a json string, or null on error
     */
    public static String buildDeviceInfo(Context context, int version, String channel,
            int network) {
        String deviceInfo = null;
        try {
            // Any exception, such as a null WifiInfo being dereferenced or a SecurityException
            // from the telephony call, is caught and yields null, which handleMessage treats as a
            // reason to abort the check.
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm.getConnectionInfo();
            json.put("mac", wi.getMacAddress());
            json.put("imei", imei);
            json.put("android_id", Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            json.put("version_code", version);
            json.put("channel_name", channel);
            Log2.debug("channel_name:" + channel);
            json.put("package", context.getPackageName());
            json.put("model", Build.MODEL);
            json.put("firmware", Build.VERSION.RELEASE);
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            if (language != null) {
                language = language.toLowerCase();
            }
            String country = locale.getCountry();
            if (country != null) {
                country = country.toUpperCase();
            }
            // Builds a tag such as en-US from the lowercase language and uppercase country; with
            // an empty country it is just en.
            String lang = language;
            if (country != null && country.length() > 0) {
                lang += "-" + country;
            }
            json.put("locale", lang);
            json.put("network_type", network);
            deviceInfo = json.toString();
        } catch (Exception e) {
            Log2.error(e);
        }
        return deviceInfo;
    }

    private void installApk(String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void setHasUpgrade(boolean hasUpgrade) {
        AppUtils.putBoolean(AppContext.getAppContext(), "has_upgrade", hasUpgrade);
        if (hasUpgrade) {
            // Activities on the settings-main action receive 1 when an update exists and 0
            // otherwise.
            MessageSender.notifyActivities("geak.intent.action.SETTINGS_MAIN", 1);
        } else {
            MessageSender.notifyActivities("geak.intent.action.SETTINGS_MAIN", 0);
        }
    }

    /**
     * An absolute path starting with / means the APK exists and is installed. A failed status
     * removes the download and clears the id so a later startDownload can enqueue again. Pending,
     * running, paused or not-found statuses are only logged.
     */
    public final void checkDownload() {
        String result = queryDownloadStatus(downloadId);
        if (result.startsWith("/")) {
            installApk(result);
        } else if (result.equals("failed")) {
            downloadManager.remove(downloadId);
            downloadId = 0;
        } else {
            Log2.debug("status is:" + result);
        }
    }

    /**
     * Starts downloading the package from uri, or checks the current download
     * when one has already been started.
     */
    public final void startDownload(Uri uri, String title) {
        // With no tracked download, a Wi-Fi-only, no-roaming request is enqueued into the public
        // Downloads folder and its id is remembered.
        if (downloadId == 0) {
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            request.setAllowedOverRoaming(false);
            // queryDownloadStatus finds the file in the public Downloads folder by this title
            request.setTitle(title);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    title);
            downloadId = downloadManager.enqueue(request);
            Log2.info("Start download uri:%s id:%s", uri, downloadId);
        } else {
            String result = queryDownloadStatus(downloadId);
            if (result.startsWith("/")) {
                installApk(result);
            } else if (result.equals("failed")) {
                downloadManager.remove(downloadId);
                downloadId = 0;
            } else if (result.length() == 0) {
                downloadId = 0;
                startDownload(uri, title);
            } else {
                // Pending, paused or running: the download is left alone and its id kept.
                Log2.debug("status is:" + result);
            }
        }
    }

    @Override
    public final void handleServiceMessage(Message msg) {
        int type = msg.what;
        Log2.debug("handleServiceMessage what:" + type);
        switch (type) {
        	case 100003:
        		MessageSender.sendFlag(false);
        		break;
        }
    }
    
    public final void unregisterReceiver() {
        // Calling this twice without registering again makes the platform throw
        // IllegalArgumentException.
        context.unregisterReceiver(downloadReceiver);
    }
    
    @Override
    public final void handleMessage(Message msg) {
        int what = msg.what;
        Log2.debug("handleMessage what:" + what);
        switch (what) {
            case 106001:
            	// An arg1 of 1 forces a check regardless of the last timestamp.
            	boolean checkForUpgrade = msg.arg1 == 1 ? true : false;
            	Log2.debug("query upgrade force:" + checkForUpgrade);
            	long lastUpgradeTime = AppUtils.getLong(context, "upgrade_timestamp");
            	// INTERVAL_DAY is 86,400,000 ms, so a check stamped 20 hours ago is skipped unless
            	// forced, while one stamped 25 hours ago runs.
            	if ((System.currentTimeMillis() - lastUpgradeTime > AlarmManager.INTERVAL_DAY) || checkForUpgrade) {
            		// check for upgrade once per day unless forced
            		boolean isNetworkConnected = NetworkUtils.isNetworkConnected(AppContext.getAppContext());
            		int networkType = NetworkUtils.getNetworkType(AppContext.getAppContext());
            		Log2.debug("isNetworkConnected:%s network_type:%s", isNetworkConnected, networkType);
            		// A connected state with network type -1 is still treated as no network and
            		// reported to the callback as code 11.
            		if (isNetworkConnected && networkType != -1) {
            			int currentVersion = AppContext.getVersionCode();
            			Bundle meta = AppUtils.getMetaData(AppContext.getAppContext());
            			// Each missing prerequisite (metadata, channel name, device info) reports
            			// code 0, which UpdateCallback ignores, leaving the timestamp untouched so
            			// the next request retries.
            			if (meta == null) {
            				Log2.warn("meta is null");
            				upgradeCallback.run(0,null,null);
            			} else {
            				String channelName = meta.getString("UMENG_CHANNEL");
            				if (channelName == null || channelName.length() == 0) {
            					Log2.warn("channel name is null");
            					upgradeCallback.run(0,null,null);
            				} else {
            					String deviceInfo = buildDeviceInfo(AppContext.getAppContext(), currentVersion, channelName, networkType);
            					if (deviceInfo == null) {
            						Log2.warn("device_info id is null, can't update");
            						upgradeCallback.run(0,null,null);
            					} else {
            						// Runs on the thread pool rather than AsyncTask's default
            						// serial executor, so this check is not queued behind other
            						// tasks. The two arguments are the endpoint and the form body
            						// json=<device info>.
            						new VersionCheckTask(upgradeCallback).executeOnExecutor( 
            								AsyncTask.THREAD_POOL_EXECUTOR,
            								new String[]{
            								"https://app.upgrade.example/root/AdminSoftAction?method=version_verify_db",
            								"json=" + deviceInfo});
            					}
            				}
            				
            			}
            		} else {
            			upgradeCallback.run(11,null,null);
            		}
            	}
                break;
        }
    }
    
}
