/*
 * Plain stand-in, not rebuilt: com.umeng.analytics.MobclickAgent (analytics, not served here).
 * Nothing is sent; the last sign-in is kept.
 */
package com.umeng.analytics;

public class MobclickAgent {

    /** The provider ("QQ", "WECHA", "WB", or null) and user id of the last sign-in. */
    public static String lastProvider;
    public static String lastUserId;

    public static void onProfileSignIn(String userId) {
        onProfileSignIn(null, userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        lastProvider = provider;
        lastUserId = userId;
    }
}
