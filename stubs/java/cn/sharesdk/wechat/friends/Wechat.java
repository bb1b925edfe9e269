/*
 * Plain stand-in, not rebuilt: cn.sharesdk.wechat.friends.Wechat (not served here): the name of
 * the WeChat platform for ShareSDK.getPlatform.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
