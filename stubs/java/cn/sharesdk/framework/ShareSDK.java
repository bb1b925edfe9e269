/*
 * Plain stand-in, not rebuilt: cn.sharesdk.framework.ShareSDK (third-party sign-in and share, not
 * served here). Nothing leaves the device.
 *
 * Sign-in: getPlatform(name) gives the one Platform kept for that name. By default a platform
 * has no account, and showUser cancels (PlatformActionListener.onCancel). Only a test may give
 * one an account, through setTestAccount; see Platform.
 *
 * Share: share(...) is what the project's utils.ShareSdk calls. It records the share in
 * lastShare as {title, titleUrl, url, text} and shows nothing.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    /** The last share recorded by share(...): {title, titleUrl, url, text}; null before any. */
    public static String[] lastShare;

    private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /** Records a share; see lastShare. */
    public static void share(Context context, String title, String titleUrl, String url, String text) {
        lastShare = new String[]{title, titleUrl, url, text};
    }

    /**
     * Test hook, never called by the app: from now on the platform named (e.g. Wechat.NAME)
     * authorises as this account. Its stored account is cleared, so the next showUser fills it and
     * calls onComplete(platform, Platform.ACTION_USER_INFOR, info). A null userId takes the
     * account away again: showUser cancels, as by default.
     */
    public static void setTestAccount(String platformName, String userId, String userName, String userIcon) {
        Platform platform = getPlatform(platformName);
        platform.removeAccount(true);
        platform.mTestAccount = userId == null ? null : new PlatformDb(userId, userName, userIcon);
    }
}
