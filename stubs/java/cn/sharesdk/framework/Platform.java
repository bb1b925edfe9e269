/*
 * Plain stand-in, not rebuilt: cn.sharesdk.framework.Platform (third-party sign-in, not served
 * here). showUser answers later on the main thread: with onCancel by default, or, once a test
 * has called ShareSDK.setTestAccount for this platform, by storing that account (getDb()) and
 * calling onComplete with ACTION_USER_INFOR and a map of "userId", "userName", "userIcon".
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private static final PlatformDb NO_ACCOUNT = new PlatformDb(null, null, null);

    private final String mName;
    private PlatformDb mDb = NO_ACCOUNT;
    private PlatformActionListener mListener;
    private boolean mSSODisabled;
    /** Set only by ShareSDK.setTestAccount. */
    PlatformDb mTestAccount;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** Kept only: true asks for web authorisation instead of the platform's app. */
    public void SSOSetting(boolean disableSSO) {
        mSSODisabled = disableSSO;
    }

    /** Forgets the stored account. */
    public void removeAccount(boolean removeCookie) {
        // The removeCookie flag is ignored here; in ShareSDK, true also clears the platform's web
        // cookies.
        mDb = NO_ACCOUNT;
    }

    public void showUser(String account) {
        final PlatformActionListener listener = mListener;
        final PlatformDb granted = mTestAccount;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (granted == null) {
                    if (listener != null) listener.onCancel(Platform.this, ACTION_USER_INFOR);
                    return;
                }
                mDb = granted;
                HashMap<String, Object> info = new HashMap<String, Object>();
                info.put("userId", granted.getUserId());
                info.put("userName", granted.getUserName());
                info.put("userIcon", granted.getUserIcon());
                if (listener != null) listener.onComplete(Platform.this, ACTION_USER_INFOR, info);
            }
        });
    }
}
