/*
 * Plain stand-in, not rebuilt: cn.sharesdk.sina.weibo.SinaWeibo (not served here): the name of
 * the Sina Weibo platform for ShareSDK.getPlatform.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
