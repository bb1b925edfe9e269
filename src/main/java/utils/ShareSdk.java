package utils;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

/**
 * 分享
 */
public class ShareSdk {

    /**
     * @param title    标题
     * @param titleUrl 标题链接
     * @param url      链接
     * @param text     分享文字
     */
    public static void showShare(Context context, String title, String titleUrl, String url, String text) {
        // All four strings are passed to ShareSDK as given; none are checked here.
        ShareSDK.share(context, title, titleUrl, url, text);
    }
}
