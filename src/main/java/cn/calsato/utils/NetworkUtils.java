/*
 * Answers from the system ConnectivityManager, reached through the application context, so callers
 * need no context of their own.
 */
package cn.calsato.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.calsato.App;

/**
 * Network state of the device.
 */
public class NetworkUtils {

    /**
     * True when a network is active and connected; it does not check that a server is reachable.
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, counted as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
