/*
 * Plain stand-in, not rebuilt: cn.sharesdk.tencent.qq.QQ (not served here): the name of the QQ
 * platform for ShareSDK.getPlatform.
 */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
