/*
 * Lazily creates one shared instance under a class lock. It reports whether the active network is
 * a connected Wi-Fi link, using the application context from App.
 */
package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.misaza.sxgd.App;

/**
 * 网络状态
 */
public class NetworkStatusManager {

    private static NetworkStatusManager instance;

    public static synchronized NetworkStatusManager getInstance() {
        if (instance == null) {
            instance = new NetworkStatusManager();
        }
        return instance;
    }

    /**
     * 当前连接的是否是 wifi
     */
    public boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing ConnectivityManager, no active network, or a network still connecting all give
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
