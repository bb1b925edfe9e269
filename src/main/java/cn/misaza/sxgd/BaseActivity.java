/*
 * Gives each screen its injected views and fragment manager once onCreate runs, plus a progress
 * spinner laid over the content and a connectivity listener. A broadcast receiver registered in
 * onCreate and removed in onDestroy turns each connectivity change into a NETWORK_* value from
 * getNetworkState. It hands that value to onNetChange, which does nothing unless a subclass
 * overrides it. inspectNet runs the same check on demand and shows a toast when offline.
 * Subclasses must call super.onCreate before touching injected views, since injection happens
 * there.
 */
package cn.misaza.sxgd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.xutils.x;

import utils.T;

/**
 * Base of every screen: xUtils view injection, the support fragment manager, a progress overlay
 * and connectivity changes handed to {@link #onNetChange(int)}.
 */
public class BaseActivity extends FragmentActivity {

    /** onNetChange values. */
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    protected FragmentManager mFragManager;
    private ProgressBar progressBar;

    /**
     * Final and created with the activity, so the same instance is registered in onCreate and
     * unregistered in onDestroy. Unregistering a receiver that was never registered would throw
     * IllegalArgumentException.
     */
    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onNetChange(getNetworkState());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mFragManager = getSupportFragmentManager();
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(netReceiver);
        super.onDestroy();
    }

    public void onNetChange(int netMobile) {
    }

    private int getNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and no active network both count as none. A network that exists but is
        // still connecting also returns NETWORK_NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet or Bluetooth tethering, is
        // reported as NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /** Checks the network and warns when there is none. */
    public boolean inspectNet() {
        if (getNetworkState() == NETWORK_NONE) {
            T.showShort(this, "网络不可用，请检查网络设置");
            return false;
        }
        return true;
    }

    public void showProgress() {
        View content = findViewById(android.R.id.content);
        // Returns early when a spinner is already showing, so repeated calls add only one. It also
        // returns when the content root is not a FrameLayout.
        if (progressBar != null || !(content instanceof FrameLayout)) {
            return;
        }
        progressBar = new ProgressBar(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        ((FrameLayout) content).addView(progressBar, lp);
    }

    public void hideProgress() {
        if (progressBar != null && progressBar.getParent() instanceof FrameLayout) {
            ((FrameLayout) progressBar.getParent()).removeView(progressBar);
        }
        // Cleared even when the spinner had no FrameLayout parent, so the next showProgress can
        // add a fresh one.
        progressBar = null;
    }
}
