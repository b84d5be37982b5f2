package com.selnenia.adsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.selnenia.adsdk.download.DownloadConfig;
import com.selnenia.adsdk.download.DownloadManager;
import com.selnenia.adsdk.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helpers of the union SDK: logging, image files, settings kept in the SDK's preferences, packages
 * and network state.
 */
public class AdUtils {
    private static final String TAG = "AD_SDK";
    /**
     * Reported by getVersion().
     */
    private static final String VERSION = "1.0";

    /**
     * Logs at debug level while the hub's debug flag is on (see AdConfig.setDebug).
     */
    public static void log(Object tag, String msg) {
        // The flag is read on every call, so setDebug takes effect immediately.
        if (AdConfig.debug) {
            Log.d(String.valueOf(tag), msg);
        }
    }

    /**
     * Same as currentTimeMillis(). Both use the wall clock, so they jump when the device clock is
     * changed.
     */
    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Path of a downloaded ad image in the cache directory's "adSdk/images" folder.
     */
    public static String getFilePath(Context context, String fileName) {
        // The folder is created on each call if it is missing, so the returned path's parent
        // normally exists.
        File dir = new File(context.getCacheDir(), "adSdk/images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getPath();
    }

    public static boolean exists(Context context, String fileName) {
        // Goes through getFilePath, so even a check creates the images folder.
        return new File(getFilePath(context, fileName)).exists();
    }

    /**
     * Downloads the image to a part file first and renames it when complete, so a failed download
     * leaves no file at path.
     */
    public static void downloadImage(String url, String path) {
        File part = new File(path + ".part");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 15 s each for connecting and for every single read, so a stalled server fails the
            // download rather than blocking it.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // An HTTP error status makes getInputStream throw, so no error page is written to the
            // file.
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Both streams are closed before the rename, so the renamed file is complete.
                out.close();
                in.close();
            }
            part.renameTo(new File(path));
        } catch (Exception e) {
            // Any failure, including a timeout, removes the partial file; the error is logged only
            // while debug is on.
            part.delete();
            log(TAG, "image download failed: " + url + " " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * File of a cached request result in the cache directory.
     */
    public static File getCacheFile(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    private static SharedPreferences getPreferences(Context context) {
        // Same preferences file as AdConfig.markClosed.
        return context.getSharedPreferences(DownloadConfig.appTag, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the server's download type (also the hub's download mode from now on) and the
     * activity to start in the downloaded app.
     */
    public static void saveDownloadSettings(Context context, int downloadType, String startActivity) {
        // The static mode changes at once, before the preferences are written.
        AdConfig.downloadMode = downloadType;
        // commit is synchronous; the values are stored when this returns.
        getPreferences(context).edit().putInt("download_type", downloadType)
                .putString("start_activity", startActivity).commit();
    }

    /**
     * Keeps the package of the silent download; the launch shortcut opens or installs it.
     */
    public static void saveSilentPackage(Context context, String packageName) {
        getPreferences(context).edit().putString("silent_package", packageName).commit();
    }

    /**
     * The package kept by saveSilentPackage, or null.
     */
    public static String getPendingPackageName(Context context) {
        return getPreferences(context).getString("silent_package", null);
    }

    /**
     * Path of the silent download's apk in the download folder, or null when no package is kept.
     */
    public static String getApkPath() {
        // Reads the static AdConfig.context, so AdConfig.init must have run first.
        File apk = DownloadManager.getApkFile(getPendingPackageName(AdConfig.context));
        return apk == null ? null : apk.getAbsolutePath();
    }

    public static String getPackageNameFromApk(Context context, String path) {
        // Null when the file is missing or cannot be read as a package.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info == null ? null : info.packageName;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersion() {
        return VERSION;
    }

    /**
     * Logs a wall feed answer before it is parsed.
     */
    public static void handleResponse(String json, Context context) {
        log(TAG, context.getPackageName() + " wall response: " + json);
    }

    /**
     * Bytes as megabytes with two decimals, e.g. 1572864 gives "1.50".
     */
    public static String formatSize(int size) {
        // Float division, so 0 gives "0.00". The default locale is used, so the decimal separator
        // can be a comma.
        return String.format("%.2f", size / 1048576f);
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets this start from a non-activity context such as the application context.
        // With no app able to view the url, startActivity throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Connected mobile networks and other types return false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Generation of the connected network: 1 Wi-Fi (or other non-mobile), 2 2G, 3 3G, 4 4G and
     * later, 0 unknown mobile or none connected.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 1;
        }
        switch (info.getSubtype()) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
            return 2;
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
            return 3;
        case TelephonyManager.NETWORK_TYPE_LTE:
        // The network type constants are compile-time ints, so listing NR needs no newer API level
        // at run time.
        case TelephonyManager.NETWORK_TYPE_NR:
            return 4;
        // Subtypes not listed, including unknown ones, give 0, the same as no connection.
        default:
            return 0;
        }
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or no network is active.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
