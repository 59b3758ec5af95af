/*
 * Reports whether the device has a connected network and what kind it is, from the active network
 * the connectivity service gives. Both queries go through activeNetworkInfo, which reaches the
 * service through BaseApplication's instance. They take no Context, but that instance must exist
 * when they run.
 */
package cn.alnora.lib_common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.alnora.lib_common.app.BaseApplication;

/**
 * The device's network state, read from the system's connectivity service.
 */
public class NetworkUtils {

    public enum NetworkType {
        NETWORK_WIFI,
        NETWORK_MOBILE,
        NETWORK_ETHERNET,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    private static NetworkInfo activeNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated like no active network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * Whether some network is connected.
     */
    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Gives the same result as isNetworkConnected under a second name.
     */
    public static boolean isConnected() {
        return isNetworkConnected();
    }

    public static NetworkType getNetworkType() {
        NetworkInfo info = activeNetworkInfo();
        // A network that is present but not yet connected counts as none.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            default:
                // Any other transport type, such as Bluetooth or VPN, lands here.
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
